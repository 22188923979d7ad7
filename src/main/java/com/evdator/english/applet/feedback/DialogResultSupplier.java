/*
 * A Kotlin no-argument function that dismisses the held dialog and returns Unit, so it can be
 * passed where a Kotlin callback is expected. The 0 branch and the default branch do the same
 * thing.
 */
package com.evdator.english.applet.feedback;

import android.app.Dialog;

public final class DialogResultSupplier implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int id;
    public final Dialog dialog;

    public DialogResultSupplier(Dialog dialog, int i) {
        this.id = i;
        this.dialog = dialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final kotlin.Unit invoke() {
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
            default:
                this.dialog.dismiss();
                return kotlin.Unit.INSTANCE;
        }
    }
}
