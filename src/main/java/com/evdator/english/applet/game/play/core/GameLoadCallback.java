package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.engine.SubtitleLine;
import com.evdator.english.applet.game.play.video.VideoViewHolder;

public final class GameLoadCallback implements callbacks.ActionCallback {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public GameLoadCallback(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    @Override
    public final Object accept(Object obj) {
        switch (this.variant) {
            case 0:
                GameVideoFlow.onSubtitleChanged(this.flow, (SubtitleLine) obj);
                return runtime.UnitValue.INSTANCE;
            default:
                GameVideoFlow.onHolderChanged(this.flow, (VideoViewHolder) obj);
                return runtime.UnitValue.INSTANCE;
        }
    }
}
