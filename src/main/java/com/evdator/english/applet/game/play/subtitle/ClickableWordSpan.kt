/*
 * Passes a tap on its range to the context's word-click callback with the token's href; the empty
 * updateDrawState drops the default link color and underline.
 */
package com.evdator.english.applet.game.play.subtitle

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.evdator.english.applet.game.play.engine.HtmlToken

class ClickableWordSpan(
    private val ctx: RenderContext,
    private val token: HtmlToken,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        ctx.onWordClick.invoke(token.href)
    }
    override fun updateDrawState(ds: TextPaint) {}
}
