/*
 * Runnable posted to a Handler that either pauses the current video holder or plays the current
 * video, chosen by an integer variant.
 */
package com.evdator.english.applet.game.play.core;

public final /* synthetic */ class DelayedGameTask implements Runnable {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public DelayedGameTask(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 pauses. Variant 1 and every other value play the current video.
        switch (this.variant) {
            case 0:
                this.flow.pauseCurrentHolder();
                break;
            case 1:
                this.flow.playCurrent();
                break;
            default:
                this.flow.playCurrent();
                break;
        }
    }
}
