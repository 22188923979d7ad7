package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.subtitle.SubtitleView;

public final /* synthetic */ class SubtitleUpdateAction implements callbacks.BinaryFunction {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public SubtitleUpdateAction(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    @Override
    public final Object apply(Object first, Object other) {
        switch (this.variant) {
            case 0:
                GameVideoFlow.onSubtitleWordClick(this.flow, (SubtitleView) first, (String) other);
                return runtime.UnitValue.INSTANCE;
            default:
                GameVideoFlow.openVideoListPage(this.flow, (String) first, (String) other);
                return runtime.UnitValue.INSTANCE;
        }
    }
}
