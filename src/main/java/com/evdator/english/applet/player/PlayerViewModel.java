/*
 * ViewModel that keeps the current PlaybackState and a pending-portrait flag. It outlives activity
 * recreation, and it releases the held ExoPlayer once the view model is cleared.
 */
package com.evdator.english.applet.player;

import androidx.lifecycle.ViewModel;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerViewModel
        extends ViewModel {

    private PlaybackState playback;

    /**
     * Starts false and changes only through setAwaitingPortrait.
     */
    private boolean awaitingPortrait;

    @Override
    protected final void onCleared() {
        // 释放播放器实例，防止泄漏。
        PlaybackState playback = this.playback;
        if (playback != null) {
            ExoPlayer player = playback.getPlayer();
            if (player != null) {
                player.release();
            }
        }

        // Dropping the reference means getPlayback returns null instead of a state whose player
        // was already released.
        this.playback = null;
    }

    public final boolean isAwaitingPortrait() {
        return this.awaitingPortrait;
    }

    public final PlaybackState getPlayback() {
        return this.playback;
    }

    public final void setAwaitingPortrait(boolean awaitingPortrait) {
        this.awaitingPortrait = awaitingPortrait;
    }

    public final void setPlayback(PlaybackState playback) {
        this.playback = playback;
    }
}
