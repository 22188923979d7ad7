/*
 * Draws a twelve-ray burst whose rays breathe in length and opacity around a centred star icon.
 * Two infinite, reversing animators each drive one weight, and onDraw reads those weights so that
 * even rays follow the first and odd rays the second. The second animator starts one half-cycle
 * late, which puts the two groups in opposite phase. The animation runs only while the view is
 * attached to a window.
 */
package com.evdator.english.applet.game.play.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.core.content.ContextCompat
import com.evdator.english.applet.game.play.prop.PropIconResolver

/**
 * 升级星光芒：中心一颗星，四周 [RAY_COUNT] 道光芒交替明暗呼吸（主 / 次两组反相），
 * 挂上窗口时开始动画，离开窗口时停止。
 */
class StarBurstView(context: Context) : View(context) {

    private val rayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = RAY_COLOR; style = Paint.Style.FILL }
    private val star = ContextCompat.getDrawable(context, PropIconResolver.resolve("star"))
    private val rayPath = Path()
    /** 主 / 次两组光芒的当前权重（0..1，影响长度与透明度） */
    private var rayWeight = 1f
    private var rayWeightSecondary = MIN_WEIGHT

    private val animators = listOf(
        breathe().apply { addUpdateListener(AnimationUpdateListener(this@StarBurstView, 0)) },
        breathe().apply { addUpdateListener(AnimationUpdateListener(this@StarBurstView, 1)); startDelay = BREATHE_MS },
    )

    private fun breathe() = ValueAnimator.ofFloat(1f, MIN_WEIGHT).apply {
        duration = BREATHE_MS
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    fun onRayWeightUpdate(animator: ValueAnimator) {
        rayWeight = animator.animatedValue as Float
        invalidate()
    }

    fun onRayWeightSecondaryUpdate(animator: ValueAnimator) {
        rayWeightSecondary = animator.animatedValue as Float
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animators.forEach { it.start() }
    }

    override fun onDetachedFromWindow() {
        animators.forEach { it.cancel() }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(cx, cy)
        for (i in 0 until RAY_COUNT) {
            val weight = if (i % 2 == 0) rayWeight else rayWeightSecondary
            // Weights run from 0.4 to 1, so a ray's length runs from 0.73 to 1.0 of the radius and
            // its alpha runs from 102 to 255.
            val len = radius * (0.55f + 0.45f * weight)
            rayPaint.alpha = (255 * weight).toInt().coerceIn(0, 255)
            canvas.save()
            canvas.rotate(360f / RAY_COUNT * i, cx, cy)
            rayPath.reset()
            // Each ray is a triangle whose base is 0.24 radius wide and runs through the centre,
            // with its tip len above it. Each index is rotated 30 degrees further.
            rayPath.moveTo(cx - radius * RAY_HALF_WIDTH, cy)
            rayPath.lineTo(cx, cy - len)
            rayPath.lineTo(cx + radius * RAY_HALF_WIDTH, cy)
            rayPath.close()
            canvas.drawPath(rayPath, rayPaint)
            canvas.restore()
        }
        // 星图占一半边长，居中
        star?.let {
            val half = (radius / 2f).toInt()
            it.setBounds((cx - half).toInt(), (cy - half).toInt(), (cx + half).toInt(), (cy + half).toInt())
            it.draw(canvas)
        }
    }

    companion object {
        private const val RAY_COUNT = 12
        private const val RAY_HALF_WIDTH = 0.12f
        private const val MIN_WEIGHT = 0.4f
        private const val BREATHE_MS = 900L
        private val RAY_COLOR = Color.parseColor("#FFE272")
    }
}
