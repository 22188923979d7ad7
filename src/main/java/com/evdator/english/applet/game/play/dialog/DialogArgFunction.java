/*
 * One-argument callback that casts its argument by kind and forwards it to a handler, together
 * with the two objects bound at construction. Kind 0 applies Insets to a LinearLayout through
 * GameResultDialog. Kind 1 passes a word id and a SubtitleView to VideoAdapter.wordClick. Any
 * other kind passes an Integer position and a List to SearchActivity.onSeriesCentered and returns
 * that call's result; the first two kinds return Unit.
 */
package com.evdator.english.applet.game.play.dialog;

import android.widget.LinearLayout;

import com.evdator.english.applet.game.play.subtitle.SubtitleView;
import com.evdator.english.applet.game.play.video.VideoAdapter;
import com.evdator.english.applet.search.SearchActivity;

import java.util.List;

import androidx.core.graphics.Insets;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 单参数回调：按 kind 把参数连同绑定的两个对象分发给对应的处理方法。
 */
public final class DialogArgFunction implements Function1<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogArgFunction(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each kind must be built with matching first, second and argument types, or the casts
        // throw ClassCastException. A null argument under the default kind throws on unboxing.
        switch (kind) {
            case 0: {
                // LinearLayout
                Insets insets = (Insets) arg;
                ((GameResultDialog) second).applyInsets((LinearLayout) first, insets);
                return Unit.INSTANCE;
            }

            case 1: {
                // VideoAdapter
                String wordId = (String) arg;
                VideoAdapter.wordClick((VideoAdapter) first, (SubtitleView) second, wordId);
                return Unit.INSTANCE;
            }

            default: {
                // SearchActivity
                int pos = (Integer) arg;
                return SearchActivity.onSeriesCentered((SearchActivity) first, (List) second, pos);
            }
        }
    }
}
