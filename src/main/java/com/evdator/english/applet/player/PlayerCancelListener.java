/*
 * Forwards a cancel of whichever dialog it is attached to into hide() on the held
 * VideoModalDialog, whatever the dialog argument is.
 */
package com.evdator.english.applet.player;

import android.content.DialogInterface;

public final class PlayerCancelListener
        implements DialogInterface.OnCancelListener {

    public final VideoModalDialog player;

    public PlayerCancelListener(VideoModalDialog player) {
        this.player = player;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.player.hide();
    }
}
