/*
 * Starts playback as soon as a MediaPlayer finishes preparing; both kinds behave the same.
 */
package com.evdator.english.applet.core;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;

    public MediaPreparedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                // start is only valid once the player is prepared, which this callback ensures by
                // running after preparation.
                mediaPlayer.start();
                return;
            default:
                mediaPlayer.start();
                return;
        }
    }
}
