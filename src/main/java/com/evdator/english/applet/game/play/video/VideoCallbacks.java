package com.evdator.english.applet.game.play.video;

/**
 * Player events from ExoPlayerListener: playWhenReady changes, a pause (reported as buffering),
 * the one-time duration in seconds (reported as progress) and the end of playback.
 */
public interface VideoCallbacks {
    void onPlayingChanged(boolean playing);

    void onBuffering();

    void onProgress(double seconds);

    void onSegmentEnd();
}
