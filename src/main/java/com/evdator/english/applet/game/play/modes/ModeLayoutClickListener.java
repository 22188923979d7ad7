/*
 * Captures the word, option and layout at construction and passes them to the owner's
 * onOptionClick when clicked; the clicked view itself is not used.
 */
package com.evdator.english.applet.game.play.modes;

import android.view.View;
import android.widget.FrameLayout;
import com.evdator.english.applet.game.play.engine.SubtitleWord;
import com.evdator.english.applet.game.play.engine.WordOption;

/**
 * 选项点击监听：把点击交给所属插件处理。
 */
public final class ModeLayoutClickListener implements View.OnClickListener {
    public final int kind;
    public final GameModePlugin owner;
    public final SubtitleWord word;
    public final WordOption option;
    public final FrameLayout layout;

    public ModeLayoutClickListener(GameModePlugin owner, SubtitleWord word, WordOption option,
            FrameLayout layout, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.word = word;
        this.option = option;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                owner.onOptionClick(word, option, layout);
                return;
            // Any kind other than 0 casts owner to KnowledgeModePlugin, so such a listener has to
            // be built with an owner of that type, or the click throws ClassCastException.
            default:
                ((KnowledgeModePlugin) owner).onOptionClick(word, option, layout);
                return;
        }
    }
}
