package com.evdator.english.applet.game.play.subtitle

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.evdator.english.applet.game.play.engine.HtmlToken

/** ClickableSpan that transparently passes through the underlying text style — only captures the click. */
class WordClickSpan(
    private val ctx: RenderContext,
    private val token: HtmlToken,
) : ClickableSpan() {
    /**
     * Passes the raw href, which may be any string the html carries.
     */
    override fun onClick(widget: View) {
        ctx.onWordClick.invoke(token.href)
    }
    /**
     * Leaving the paint untouched avoids the default link color and underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        // Intentionally empty to preserve original text color and underline
    }
}
