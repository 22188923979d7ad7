/*
 * Styles an inline translation with a ForegroundColorSpan in the translation color plus an
 * AbsoluteSizeSpan of 18.4 times the scale, converted to pixels.
 */
package com.evdator.english.applet.game.play.subtitle

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.evdator.english.applet.game.play.engine.HtmlToken

/**
 * Inline translation: a `span` token whose class contains `trans`;
 * colored and sized with the current scale.
 */
object TransSpanRule : SubtitleEffect {
    override fun matches(token: HtmlToken): Boolean =
        token.tag == "span" && token.cls.contains("trans")

    override fun draw(
        builder: SpannableStringBuilder, start: Int, end: Int,
        token: HtmlToken, ctx: RenderContext,
    ) {
        val color = SubtitleStyle.getTransColor()
        builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // If fontPx maps 18.4 to 36.8px, toInt truncates it to 36. The span is absolute, so it
        // ignores the TextView's own size.
        val px = ctx.fontPx.invoke(ctx.scale * 18.4f)
        builder.setSpan(AbsoluteSizeSpan(px.toInt()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
