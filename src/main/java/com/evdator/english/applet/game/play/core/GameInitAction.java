/*
 * Wraps one GameVideoFlow call as a no-argument Kotlin function: toggle playback, report a video
 * error, or tick the frontier.
 */
package com.evdator.english.applet.game.play.core;

public final class GameInitAction implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public GameInitAction(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    @Override
    public final Object invoke() {
        // Variant 0 toggles playback and variant 1 reports an error. Every other value returns
        // whatever tickFrontier returns instead of Unit.
        switch (this.variant) {
            case 0:
                this.flow.togglePlayback();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.flow.reportVideoError();
                return kotlin.Unit.INSTANCE;
            default:
                return this.flow.tickFrontier();
        }
    }
}
