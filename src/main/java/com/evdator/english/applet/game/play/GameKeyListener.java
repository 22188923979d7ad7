/*
 * Routes a dialog's key events to one of two handlers, chosen by an integer given at construction.
 */
package com.evdator.english.applet.game.play;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final /* synthetic */ class GameKeyListener implements DialogInterface.OnKeyListener {
    public final int variant;
    public final /* synthetic */ Object target;

    public GameKeyListener(int variant, Object any) {
        this.variant = variant;
        this.target = any;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Variant 0 expects a GameQuestionDialog target, and any other value expects a
        // VipModalDialog. A target of the wrong type throws ClassCastException when the cast runs
        // here.
        switch (this.variant) {
            case 0:
                return ((GameQuestionDialog) this.target).onBackKey(keyCode, event);
            default:
                return com.evdator.english.applet.vip.VipModalDialog.onBackKey((com.evdator.english.applet.vip.VipModalDialog) this.target, keyCode, event);
        }
    }
}
