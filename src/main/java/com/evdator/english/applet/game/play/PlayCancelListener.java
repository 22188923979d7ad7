package com.evdator.english.applet.game.play;

import callbacks.ClickCallback;

/**
 * On cancel, passes owner and callback to PlayController.resetDialog. The dialog argument itself
 * is ignored.
 */
public final class PlayCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final PlayController owner;
    public final ClickCallback callback;

    public PlayCancelListener(PlayController owner, ClickCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialog) {
        PlayController.resetDialog(owner, callback);
    }
}
