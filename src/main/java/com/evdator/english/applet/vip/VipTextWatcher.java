/*
 * Keeps the dialog's stored input in step with an edit field: after each text change it writes the
 * current text into VipModalDialog, then runs the callback held in updateBtn.
 */
package com.evdator.english.applet.vip;

import android.text.Editable;
import android.text.TextWatcher;

import com.evdator.english.applet.game.play.PlayDialogAction;

public final class VipTextWatcher implements TextWatcher {
    final VipModalDialog dialog;
    final kotlin.jvm.functions.Function0<?> updateBtn;

    /**
     * PlayDialogAction is accepted where a Function0 is stored, so it is invoked through
     * Function0.invoke.
     */
    public VipTextWatcher(VipModalDialog vipModalDialog, PlayDialogAction runnable) {
        this.dialog = vipModalDialog;
        this.updateBtn = runnable;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text;
        VipModalDialog vipModalDialog = this.dialog;
        // A null Editable or a null toString result becomes the empty string, so setInputValue
        // never gets null.
        if (editable == null || (text = editable.toString()) == null) {
            text = "";
        }

        // The value is stored before the callback runs, so the callback always runs after the
        // stored input has been updated.
        VipModalDialog.setInputValue(vipModalDialog, text);
        this.updateBtn.invoke();
    }

    /**
     * Only afterTextChanged reacts to edits; the other two TextWatcher hooks are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
