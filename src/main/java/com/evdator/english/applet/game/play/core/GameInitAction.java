package com.evdator.english.applet.game.play.core;

public final class GameInitAction implements callbacks.ClickCallback {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public GameInitAction(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    /**
     * Variants 0 and 1 return Unit. Any other value returns whatever tickFrontier gives back.
     */
    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                this.flow.togglePlayback();
                return runtime.UnitValue.INSTANCE;
            case 1:
                GameVideoFlow.reportVideoError(this.flow);
                return runtime.UnitValue.INSTANCE;
            default:
                return GameVideoFlow.tickFrontier(this.flow);
        }
    }
}
