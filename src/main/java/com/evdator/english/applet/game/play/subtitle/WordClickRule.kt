/*
 * Makes any `a` token with an href clickable through WordClickSpan, which leaves the text's
 * drawing unchanged; masked links with an href also match here.
 */
package com.evdator.english.applet.game.play.subtitle

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.evdator.english.applet.game.play.engine.HtmlToken

/**
 * Clickable word link: an `a` token with a non-empty href.
 */
object WordClickRule : SubtitleEffect {
    override fun matches(token: HtmlToken): Boolean =
        token.tag == "a" && token.href.isNotEmpty()

    override fun draw(
        builder: SpannableStringBuilder, start: Int, end: Int,
        token: HtmlToken, ctx: RenderContext,
    ) {
        builder.setSpan(WordClickSpan(ctx, token), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
