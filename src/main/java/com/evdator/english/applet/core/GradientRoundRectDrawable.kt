/*
 * Draws one rounded rectangle inside the bounds shrunk by inset, filled with a solid color or a
 * linear gradient, with an optional blur, at an alpha fixed at construction. The blur filter and
 * alpha are set once. The shader is rebuilt on each draw from the current bounds.
 */
package com.evdator.english.applet.core

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 可调透明度的渐变圆角矩形 Drawable，可指定渐变起始和结束颜色。
 * 通过 inset 创建圆角边距，通过 blurRadius (>0) 创建模糊边缘。
 */
class GradientRoundRectDrawable(
    private val inset: Float,
    private val radius: Float,
    blurRadius: Float,
    private val startColor: Int,
    private val endColor: Int,
    private val vertical: Boolean,
    alpha: Float
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        if (blurRadius > 0f) {
            maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        }
    }
    /**
     * Clamped to 0..1 and then truncated, so 0.5 gives 127 and 1.5 gives 255.
     */
    private val baseAlpha = (alpha.coerceIn(0f, 1f) * 255).toInt()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // With bounds 0..100 and inset 10 the rectangle spans 10..90; an inset too large for the
        // bounds leaves nothing to draw.
        val left = bounds.left.toFloat() + inset
        val top = bounds.top.toFloat() + inset
        val right = bounds.right.toFloat() - inset
        val bottom = bounds.bottom.toFloat() - inset
        if (right <= left || bottom <= top) return

        if (startColor == endColor) {
            paint.shader = null
            paint.color = startColor
        } else {
            paint.shader = if (vertical) {
                // 底部(bottom) → 顶部(top)
                LinearGradient(0f, bottom, 0f, top,
                    startColor, endColor, Shader.TileMode.CLAMP)
            } else {
                // 左(left) → 右(right)
                LinearGradient(left, 0f, right, 0f,
                    startColor, endColor, Shader.TileMode.CLAMP)
            }
        }
        // Set after the color because setColor also replaces the paint's alpha with the color's
        // own.
        paint.alpha = baseAlpha
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
    }

    /**
     * setAlpha and setColorFilter leave the paint unchanged, so the drawable's alpha comes only
     * from the constructor.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
