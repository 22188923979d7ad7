/*
 * Draws a white, filled speech bubble with a soft shadow: a rounded rectangle body plus a
 * triangular tail whose tip sits at a given point. The shape is built once from the constructor's
 * coordinates into one path. The drawable's bounds never move or rescale that path, and draw only
 * fills it. Alpha and colour-filter changes go to the single shared paint, so they affect the body
 * and the tail together.
 */
package com.evdator.english.applet.game.play.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * 气泡背景 drawable：
 *  - **圆角矩形** = 气泡主体
 *  - **底部小三角** = 指向被点按钮的"尾巴"，尖在 (tailTipX, tailTipY)
 *
 * 圆角矩形与三角共用同一 Paint（白色填充），整体带一层阴影。
 */
class BubbleDrawable(
    private val bodyLeft: Float,
    private val bodyTop: Float,
    private val bodyRight: Float,
    private val bodyBottom: Float,
    private val radius: Float,
    private val tailTipX: Float,
    private val tailTipY: Float,
    private val tailHalfW: Float,
    shadowRadius: Float
) : Drawable() {

    /**
     * The shadow's downward offset scales with its blur radius; for example, shadowRadius 10 gives
     * a 4px drop.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        // 阴影统一加在 paint 上，圆角矩形 + 三角一起带阴影（向下偏移）
        setShadowLayer(shadowRadius, 0f, shadowRadius * 0.4f, 0x1F000000)
    }

    private val path = Path().apply {
        // 圆角矩形主体
        addRoundRect(
            RectF(bodyLeft, bodyTop, bodyRight, bodyBottom),
            radius, radius, Path.Direction.CW
        )
        // 底部小三角：尖 (tailTipX, tailTipY)；
        // 上沿向上重叠 1px 钻入矩形底边内，避免两块之间出现拼接缝
        val overlap = 1f
        // The tail's base is 2 * tailHalfW wide and centred on tailTipX; for example, tip x 100
        // with half-width 8 spans 92 to 108.
        moveTo(tailTipX - tailHalfW, bodyBottom - overlap)
        lineTo(tailTipX, tailTipY)
        lineTo(tailTipX + tailHalfW, bodyBottom - overlap)
        close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * The rounded corners and the shadow leave partly transparent pixels, so the drawable reports
     * itself as translucent.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
