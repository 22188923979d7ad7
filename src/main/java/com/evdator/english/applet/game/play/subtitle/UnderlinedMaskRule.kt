/*
 * Gives a masked link two spans over the same range: a MaskBackgroundSpan that draws the text on a
 * key-colored box, and a ClickableWordSpan that reports the href on tap.
 */
package com.evdator.english.applet.game.play.subtitle

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.evdator.english.applet.game.play.engine.HtmlToken

/**
 * Masked word with href: an `a` token whose class contains `_key-mask`;
 * boxed, clickable, and underlined when its style mentions underline.
 */
object UnderlinedMaskRule : SubtitleEffect {
    override fun matches(token: HtmlToken): Boolean =
        token.tag == "a" && token.cls.contains("_key-mask") && token.href.isNotEmpty()

    override fun draw(
        builder: SpannableStringBuilder, start: Int, end: Int,
        token: HtmlToken, ctx: RenderContext,
    ) {
        val pad = ctx.dpToPx(2.5f)
        val color = SubtitleStyle.getKeyColor()
        val bgColor = SubtitleStyle.getKeyBackgroundColor()
        // Any style string containing "underline" turns the underline on; an empty style leaves it
        // off.
        val hasUnderline = token.style.contains("underline")
        builder.setSpan(MaskBackgroundSpan(pad, color, bgColor, hasUnderline, isMask = false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableWordSpan leaves the draw state untouched, so the box styling stays visible.
        builder.setSpan(ClickableWordSpan(ctx, token), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
