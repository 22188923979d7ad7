package com.evdator.english.applet.game.play.dialog

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 结算卡片顶角上方的小三角“翅膀”（翻折效果），紫蓝到天蓝的竖向渐变。
 * left 为 true 时直角在左下（贴卡片左边），否则直角在右下。
 */
class GradientTriangleDrawable(private val left: Boolean) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val l = bounds.left.toFloat(); val t = bounds.top.toFloat()
        val r = bounds.right.toFloat(); val b = bounds.bottom.toFloat()
        paint.shader = LinearGradient(
            0f, t, 0f, b,
            Color.parseColor(DialogSkin.C_BTN_MAIN_TOP), Color.parseColor(DialogSkin.C_BTN_MAIN_BOT),
            Shader.TileMode.CLAMP
        )
        path.reset()
        if (left) {
            path.moveTo(l, t); path.lineTo(r, b); path.lineTo(l, b)
        } else {
            path.moveTo(r, t); path.lineTo(r, b); path.lineTo(l, b)
        }
        path.close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
