/*
 * Wraps one GameVideoFlow handler as a one-argument Kotlin function, casting the untyped argument
 * to the type that handler takes.
 */
package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.engine.SubtitleLine;
import com.evdator.english.applet.game.play.video.VideoViewHolder;

public final class GameLoadCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public GameLoadCallback(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 expects a SubtitleLine, and any other value expects a VideoViewHolder. An
        // argument of another type throws ClassCastException.
        switch (this.variant) {
            case 0:
                this.flow.onSubtitleChanged((SubtitleLine) obj);
                return kotlin.Unit.INSTANCE;
            default:
                this.flow.onHolderChanged((VideoViewHolder) obj);
                return kotlin.Unit.INSTANCE;
        }
    }
}
