/*
 * MediaPlayer error listener that reports every error as handled.
 */
package com.evdator.english.applet.core;

import android.media.MediaPlayer;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AudioPlayerPool audioPlayerPool = AudioPlayerPool.INSTANCE;
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called.
        return true;
    }
}
