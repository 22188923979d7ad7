/*
 * Routes a dialog button click to one of three activity handlers, chosen by the kind given at
 * construction. The dialog and the pressed button index are passed through unchanged.
 */
package com.tortator.applet;

import android.content.DialogInterface;

import com.evdator.english.applet.core.BaseActivity;
import com.evdator.english.applet.protocol.ProtocolActivity;
import com.evdator.english.applet.subindex.SubIndexActivity;

/** Dialog click listener that dispatches by kind to a {@link BaseActivity} subclass's handler. */
public final class BaseDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects MainActivity and 1 selects ProtocolActivity; any other value, negative ones
     * included, goes to SubIndexActivity.
     */
    public final int kind;

    public final BaseActivity activity;

    public BaseDialogClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each branch casts activity to its own subclass, so a kind paired with the wrong activity
        // type throws ClassCastException on click.
        switch (kind) {
            case 0:
                MainActivity.onStudyModalPositive((MainActivity) activity, dialog, which);
                break;
            case 1:
                ProtocolActivity.onConfirmRevoke((ProtocolActivity) activity, dialog, which);
                break;
            default:
                SubIndexActivity.onStudyModalConfirm((SubIndexActivity) activity, dialog, which);
                break;
        }
    }
}
