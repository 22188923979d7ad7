package com.evdator.english.applet.game.play;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * On cancel, passes owner and callback to PropModalDialog.resetDialog. The dialog argument itself
 * is ignored.
 */
public final class PlayCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final PropModalDialog owner;
    public final Function0<Unit> callback;

    public PlayCancelListener(PropModalDialog owner, Function0<Unit> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        owner.dismissDialog();
        callback.invoke();
    }
}
