/*
 * A clickable text span that runs the supplied lambda when tapped and draws its text in the login
 * link blue, with no underline.
 */
package com.evdator.english.applet.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.tortator.applet.R

internal class LinkClickableSpan(private val onClick: () -> Unit, private val activity: LoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) = onClick.invoke()
    override fun updateDrawState(ds: TextPaint) { ds.color = activity.getCompatColor(R.color.login_link_blue); ds.isUnderlineText = false }
}
