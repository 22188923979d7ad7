/*
 * Draws a progress track and reports touch positions as fractions of its width. Playback code
 * pushes the played fraction in through setProgress, which clamps it and redraws only when the
 * value changes. Touches use the same setProgress so the bar follows the finger, send each DOWN
 * and MOVE fraction to the scrub callback, and send the UP fraction to the seek callback.
 * isDragging is true from DOWN until UP or CANCEL.
 */
package com.evdator.english.applet.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

/**
 * 视频进度条：白色已播 + 半透明未播 + 白色圆点拖拽手柄。
 * - 已播放比例通过 [setProgress]（0~1）更新；
 * - 触摸该条：ACTION_DOWN/MOVE 实时回调所触百分比（[onScrub]），
 *   ACTION_UP 回调最终百分比（[onSeek]，用于跳播）。
 */
class SeekBar (
    private val owner: XgPlayerView,
    context: Context,
) : View(context) {
    private var progress = 0f
    private var onScrub: ((Float) -> Unit)? = null
    private var onSeek: ((Float) -> Unit)? = null
    /** 正在拖动：由 ACTION_DOWN 置位、ACTION_UP/CANCEL 清位。 */
    var isDragging = false
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar = RectF()

    /** 拖动中回调（百分比 0~1）。 */
    fun setOnScrub(callback: ((Float) -> Unit)?) {
        onScrub = callback
    }

    /** 松手回调（百分比 0~1），供调用方跳播。 */
    fun setOnSeek(callback: ((Float) -> Unit)?) {
        onSeek = callback
    }

    /** 设置已播放比例（0~1）；会被限制在合法范围内，变化时重绘。 */
    fun setProgress(value: Float) {
        val clamped = value.coerceIn(0f, 1f)
        if (progress != clamped) {
            progress = clamped
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        // Before layout the width is zero, so nothing is drawn.
        if (w <= 0f) return
        val h = height.toFloat()
        val cy = h / 2f
        val trackH = owner.dp(3f)
        val thumbD = owner.dp(10f)
        val x = progress * w
        // 未播放底轨（半透明白）
        paint.color = Color.parseColor("#40FFFFFF")
        bar.set(0f, cy - trackH / 2f, w, cy + trackH / 2f)
        canvas.drawRoundRect(bar, trackH / 2f, trackH / 2f, paint)
        // 已播放段（白色）
        paint.color = Color.WHITE
        bar.set(0f, cy - trackH / 2f, x, cy + trackH / 2f)
        canvas.drawRoundRect(bar, trackH / 2f, trackH / 2f, paint)
        // 圆点拖拽手柄（夹在边界内，避免贴边裁切）
        val tx = (x - thumbD / 2f).coerceIn(0f, (w - thumbD).coerceAtLeast(0f)) + thumbD / 2f
        canvas.drawCircle(tx, cy, thumbD / 2f, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width <= 0) return false
        // The x offset is divided by the width and clamped, so a touch left of the view gives 0
        // and one right of it gives 1.
        val pct = (event.x / width).coerceIn(0f, 1f)
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
                // Stops the parent from intercepting the rest of the gesture, such as a scrolling
                // container taking over a horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                setProgress(pct)
                onScrub?.invoke(pct)
                true
            }
            MotionEvent.ACTION_MOVE -> {
                setProgress(pct)
                onScrub?.invoke(pct)
                true
            }
            MotionEvent.ACTION_UP -> {
                isDragging = false
                setProgress(pct)
                onSeek?.invoke(pct)
                true
            }
            // A cancelled gesture ends the drag without calling the seek callback, so the bar
            // keeps the last scrubbed fraction until the next setProgress.
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                true
            }
            else -> false
        }
    }
}
