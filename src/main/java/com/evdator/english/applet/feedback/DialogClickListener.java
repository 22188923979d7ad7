/*
 * Dismisses the held dialog on click. Every id value, including 0, reaches the same dismiss call,
 * so the id does not change behaviour.
 */
package com.evdator.english.applet.feedback;

import android.app.Dialog;
import android.view.View;


public final class DialogClickListener implements View.OnClickListener {
    public final int id;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int i) {
        this.id = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
