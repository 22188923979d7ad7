package com.tortator.applet;

import android.content.DialogInterface;

/** Dialog click listener that forwards to {@link MainActivity}. */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state; dialog and which are passed through unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onStudyModalNegative(dialog, which);
    }
}
