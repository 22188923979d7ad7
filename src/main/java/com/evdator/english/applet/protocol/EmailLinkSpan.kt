/*
 * Makes the contact address clickable in ProtocolTextActivity text. A tap sends a mailto SENDTO
 * intent, and the span draws underlined in the login link colour.
 */
package com.evdator.english.applet.protocol

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.tortator.applet.ColorIds

/**
 * 邮箱点击跳转（mailto:...），调起系统邮件客户端。
 */
class EmailLinkSpan(private val activity: ProtocolTextActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        // runCatching swallows the failure when no app handles mailto.
        runCatching {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${ProtocolTextActivity.EMAIL}")))
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ContextCompat.getColor(activity, ColorIds.login_link_blue)
        ds.isUnderlineText = true
    }
}
