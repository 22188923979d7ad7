/*
 * Adapts a SubtitleView to a one-argument Kotlin function, with behaviour chosen by kind. Kind 0
 * turns a dp Float into whole pixels with the view's display metrics. Other kinds pass a clicked
 * word String to the view's onWordClick callback.
 */
package com.evdator.english.applet.game.play.subtitle;

import android.util.TypedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubtitleViewAction implements Function1<Object, Object> {
    public final int kind;
    public final SubtitleView view;

    /**
     * The argument order is view then kind, unlike the kind-first field order.
     */
    public SubtitleViewAction(SubtitleView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SubtitleView subtitleView = this.view;
        switch (this.kind) {
            case 0:
                // The pixel result is cut to a whole number before boxing, e.g. 16.8 dp at density 3
                // gives 50.
                return Float.valueOf((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ((Float) obj).floatValue(), subtitleView.getResources().getDisplayMetrics()));
            default:
                Function1<String, Unit> onWordClick = subtitleView.getOnWordClick();
                // With no callback set, the word is dropped, but Unit is still returned.
                if (onWordClick != null) onWordClick.invoke((String) obj);
                return Unit.INSTANCE;
        }
    }
}
