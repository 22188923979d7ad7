/*
 * Makes part of a tip text clickable and styled. It holds the owning VipModalDialog, calls its
 * logout() on click, and uses that dialog's activity to look up the link color.
 */
package com.evdator.english.applet.vip

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.tortator.applet.ColorIds

/** 提示文案里“点此退出”的可点击区域：点击 → logout()；颜色 vip_logout_link，无下划线 */
class LogoutSpan(private val outer: VipModalDialog) : ClickableSpan() {
    /**
     * Runs when LinkMovementMethod sees a tap inside the span's range, so the tip TextView must
     * have that movement method set.
     */
    override fun onClick(widget: View) {
        outer.logout()
    }

    override fun updateDrawState(ds: TextPaint) {
        // The color is resolved each time the span is drawn, using the dialog's activity as the
        // resource context.
        ds.color = ContextCompat.getColor(outer.activity, ColorIds.vip_logout_link)
        ds.isUnderlineText = false
    }
}
