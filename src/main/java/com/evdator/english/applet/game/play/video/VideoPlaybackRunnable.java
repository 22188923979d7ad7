/*
 * Runs one of three VideoController steps from a posted task, chosen by kind. Kind 0 heals, kind 1
 * resumes, and any other kind starts watching.
 */
package com.evdator.english.applet.game.play.video;

public final class VideoPlaybackRunnable implements Runnable {
    public final VideoController controller;
    public final int kind;

    public VideoPlaybackRunnable(VideoController videoController, int kind) {
        this.kind = kind;
        this.controller = videoController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoController videoController = this.controller;
        switch (this.kind) {
            case 0:
                videoController.heal();
                return;
            case 1:
                // The string passed to resume labels why it was called.
                videoController.resume("seekThenPlay");
                return;
            default:
                videoController.watchStart();
                return;
        }
    }
}
