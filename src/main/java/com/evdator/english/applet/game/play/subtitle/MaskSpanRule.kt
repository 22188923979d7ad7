package com.evdator.english.applet.game.play.subtitle

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.evdator.english.applet.game.play.engine.HtmlToken

/**
 * Masked word without href: an `a` token whose class contains `_key-mask`;
 * a bar is drawn in place of the text.
 */
object MaskSpanRule : SubtitleEffect {
    /**
     * The empty href keeps this rule from overlapping UnderlinedMaskRule, which takes masked
     * links.
     */
    override fun matches(token: HtmlToken): Boolean =
        token.tag == "a" && token.cls.contains("_key-mask") && token.href.isEmpty()

    override fun draw(
        builder: SpannableStringBuilder, start: Int, end: Int,
        token: HtmlToken, ctx: RenderContext,
    ) {
        // The padding is 2.5dp on each side. isMask = true draws a bar and never the word.
        val pad = ctx.dpToPx(2.5f)
        val color = SubtitleStyle.getKeyColor()
        val bgColor = SubtitleStyle.getKeyBackgroundColor()
        builder.setSpan(MaskBackgroundSpan(pad, color, bgColor, underline = false, isMask = true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
