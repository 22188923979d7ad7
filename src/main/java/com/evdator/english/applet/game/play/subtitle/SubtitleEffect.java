/*
 * Declares one span rule for subtitle text: matches picks the HTML tokens a rule handles, and draw
 * applies it to a SpannableStringBuilder range. Companion points at SubtitleStyleDefaults.
 */
package com.evdator.english.applet.game.play.subtitle;

import android.text.SpannableStringBuilder;

import com.evdator.english.applet.game.play.engine.HtmlToken;

public interface SubtitleEffect {
    public static final SubtitleStyleDefaults Companion = SubtitleStyleDefaults.INSTANCE;

    boolean matches(HtmlToken htmlToken);

    void draw(SpannableStringBuilder spannableStringBuilder, int start, int end, HtmlToken htmlToken, RenderContext renderContext);
}
