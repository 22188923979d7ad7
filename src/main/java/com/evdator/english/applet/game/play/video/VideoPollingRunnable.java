package com.evdator.english.applet.game.play.video;

import callbacks.ActionCallback;

/**
 * Reposts itself; the loop ends once the callback is null or returns false.
 */
public final class VideoPollingRunnable implements Runnable {
    final VideoController controller;

    public VideoPollingRunnable(VideoController videoController) {
        this.controller = videoController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Read before the callback runs, so a playback started during the callback also ends this
        // loop.
        int generation = VideoController.getPlaybackGeneration(this.controller);
        ActionCallback actionCallback = VideoController.getCanSchedulePoll(this.controller);
        // Polls again every 60 ms while allowed and no newer playback has started.
        if (actionCallback != null && ((Boolean) actionCallback.invoke()).booleanValue() && generation == VideoController.getPlaybackGeneration(this.controller)) {
            VideoController.getWatchStartHandler(this.controller).postDelayed(this, 60L);
        }
    }
}
