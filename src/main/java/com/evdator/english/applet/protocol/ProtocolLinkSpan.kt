/*
 * Clickable span that runs a caller-supplied action on tap and draws in the login link colour
 * without underline; the MainActivity is used only to resolve that colour.
 */
package com.evdator.english.applet.protocol

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.tortator.applet.ColorIds
import com.tortator.applet.MainActivity

class ProtocolLinkSpan(
    private val onClick: () -> Unit,
    private val activity: MainActivity,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(activity, ColorIds.login_link_blue)
        ds.isUnderlineText = false
    }
}
