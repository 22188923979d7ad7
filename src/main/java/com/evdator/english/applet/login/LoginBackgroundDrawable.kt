/*
 * Alpha and the colour filter reach only the illustration, so the colour fill stays fully drawn,
 * which matches the OPAQUE value from getOpacity.
 */
package com.evdator.english.applet.login

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.tortator.applet.R

// 登录页背景：纯色底 + 顶部插画按宽度等比缩放
internal class LoginBackgroundDrawable(context: Context) : Drawable() {
    private val pageColor = ContextCompat.getColor(context, R.color.login_page_bg)
    private val illustration: Drawable? = ContextCompat.getDrawable(context, R.drawable.bg_login_top)

    override fun onBoundsChange(bounds: Rect) {
        val d = illustration ?: return
        val w = d.intrinsicWidth
        val h = d.intrinsicHeight
        // An illustration with no intrinsic size keeps its bounds unchanged; colour drawables, for
        // example, report -1.
        if (w <= 0 || h <= 0) return
        val dw = bounds.width()
        // The height keeps the aspect ratio and is computed in Long so the multiplication cannot
        // overflow Int. For example, a 750x400 image on 1080-wide bounds gets 1080*400/750 = 576.
        val dh = dw.toLong() * h / w
        d.setBounds(bounds.left, bounds.top, bounds.left + dw, bounds.top + dh.toInt())
    }

    override fun draw(canvas: Canvas) { canvas.drawColor(pageColor); illustration?.draw(canvas) }
    override fun setAlpha(alpha: Int) { illustration?.alpha = alpha }
    override fun setColorFilter(cf: ColorFilter?) { illustration?.colorFilter = cf }
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
