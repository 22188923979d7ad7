package com.evdator.english.applet.feedback;

import android.app.Dialog;

/**
 * Shared callback for the preview dialog; id picks which FeedbackActivity handler runs.
 */
public final class DialogResultSupplier implements callbacks.ClickCallback {
    public final int id;
    public final Dialog dialog;

    public DialogResultSupplier(Dialog dialog, int i) {
        this.id = i;
        this.dialog = dialog;
    }

    @Override // callbacks.ClickCallback
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return FeedbackActivity.dismissPreviewFromCallback(this.dialog);
            // Every id except 0 lands here.
            default:
                return FeedbackActivity.dismissPreviewDialog(this.dialog);
        }
    }
}
