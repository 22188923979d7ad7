package com.tortator.applet;

import android.content.DialogInterface;

/** Dialog cancel listener that forwards to {@link MainActivity}. */
public final class MainCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Holds no state; the cancelled dialog is passed through unchanged.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        MainActivity.onStudyModalDismiss(dialog);
    }
}
