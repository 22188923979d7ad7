/*
 * Draws a looping loading indicator. onAttachedToWindow records a start time and requests a frame.
 * Each onDraw derives every dot's opacity from the elapsed time, then requests the next frame
 * while the view is shown.
 */
package com.evdator.english.applet.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.View
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

// Spinner of 8 dots tinted #7B71F0 arranged in a ring, each fading in and out with a
// staggered cosine-eased pulse.
class LoadingSpinnerView(context: Context) : View(context, null) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#7B71F0")
    }
    private var startAt = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAt = SystemClock.uptimeMillis()
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        val items = 8
        val duration = 1.6
        val stagger = 0.1
        val r = ScreenUtils.dpToPxF(this, 12.5f)
        val dotR = ScreenUtils.dpToPxF(this, 2.5f)
        val cx = width / 2f
        val cy = height / 2f
        val elapsed = (SystemClock.uptimeMillis() - startAt) / 1000.0
        for (i in 0 until items) {
            val phase = i.toDouble() * stagger
            // Each dot lags the previous one by 0.1 s. The modulo, corrected for negative values
            // early on, places the dot within the 1.6 s cycle.
            var local = (elapsed - phase) % duration
            if (local < 0) local += duration
            val half = duration / 2.0
            // Progress rises from 0 to 1 over the first 0.8 s and falls back after that. For
            // example, local 0.4 gives progress 0.5, ease 1, opacity 0.55 and alpha 140.
            val progress = if (local <= half) local / half else (duration - local) / half
            val ease = 1 - cos(progress * PI)
            val opacity = 0.1 + (ease / 2.0) * 0.9
            paint.alpha = (opacity * 255).toInt().coerceIn(0, 255)
            // Subtracting PI/2 puts dot 0 at the top. Because canvas y grows downward, the
            // following dots run clockwise in 45-degree steps.
            val angle = (i.toDouble() / items) * 2.0 * PI - PI / 2.0
            val x = cx + r * cos(angle)
            val y = cy + r * sin(angle)
            canvas.drawCircle(x.toFloat(), y.toFloat(), dotR, paint)
        }
        if (isShown) postInvalidateOnAnimation()
    }
}
