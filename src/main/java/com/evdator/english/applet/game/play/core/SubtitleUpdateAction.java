/*
 * Wraps one GameVideoFlow handler as a two-argument Kotlin function, casting the untyped arguments
 * to the types that handler takes.
 */
package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.subtitle.SubtitleView;

public final /* synthetic */ class SubtitleUpdateAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final /* synthetic */ GameVideoFlow flow;

    public SubtitleUpdateAction(GameVideoFlow gameVideoFlow, int variant) {
        this.variant = variant;
        this.flow = gameVideoFlow;
    }

    @Override
    public final Object invoke(Object first, Object other) {
        // Variant 0 expects a SubtitleView and a word string. Any other value expects two strings
        // for the video list page. Arguments of other types throw ClassCastException.
        switch (this.variant) {
            case 0:
                this.flow.onSubtitleWordClick((SubtitleView) first, (String) other);
                return kotlin.Unit.INSTANCE;
            default:
                this.flow.openVideoListPage((String) first, (String) other);
                return kotlin.Unit.INSTANCE;
        }
    }
}
