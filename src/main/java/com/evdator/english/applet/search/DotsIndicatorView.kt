/*
 * Draws a row of evenly spaced dots with one highlighted dot at a fractional position, so a pager
 * can drag the highlight smoothly with setPosition and then let a spring settle it on a whole page
 * with settleTo. setCount must run first: with a count of 0 the other setters return at once, and
 * with a count of 1 or less nothing is drawn. The spring and both setters share pos, and each call
 * cancels a running spring before it writes pos.
 */
package com.evdator.english.applet.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.evdator.english.applet.core.ScreenUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 轮播圆点指示器：点等距排成一行，当前页用白色实心点，
 * 其余为淡色点，位置可连续滑动（见 [setPosition]）。
 */
class DotsIndicatorView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    private val idlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#9EA3C0") }
    private val curPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    private var count = 0
    private var pos = 0f            // 当前（小数）页位置
    private var spring: SpringAnimation? = null

    public override fun onDraw(canvas: Canvas) {
        if (count <= 1) return
        val r = ScreenUtils.dpToPxF(this, DOT_DP) / 2f
        val pitch = dotPitchPx(count)
        // Centers the row on the view: with 5 dots the first one sits two pitches left of the
        // middle.
        val startX = width / 2f - pitch * (count - 1) / 2f
        val cy = height / 2f
        for (i in 0 until count) canvas.drawCircle(startX + i * pitch, cy, r, idlePaint)
        // The highlight is drawn over the idle dots at pos, which can lie between two dots or,
        // after wrapping, just left of the first one (for example at -0.3).
        canvas.drawCircle(startX + pos * pitch, cy, r, curPaint)
    }

    fun setCount(n: Int) {
        count = n
        visibility = if (n > 1) VISIBLE else INVISIBLE
        spring?.cancel()
        // Keeps pos inside the new range; with n of 0 the range shrinks to 0..0.
        pos = pos.coerceIn(0f, max(0, n - 1).toFloat())
        invalidate()
    }

    /** [fraction] 为小数页位置，按 count 取模后使用。 */
    fun setPosition(fraction: Float) {
        if (count <= 0) return
        spring?.cancel() // 停掉可能的归位动画
        // Kotlin's % keeps the sign of the dividend, so -1.2 with 5 dots stays -1.2 and is shifted
        // to 3.8. Values above count - 0.5 move one lap down, so 4.7 becomes -0.3 and the
        // highlight slides in toward the first dot from the left.
        val m = fraction % count
        pos = (if (m < 0) m + count else m).let { if (it > count - 0.5f) it - count else it }
        invalidate()
    }

    /** 由弹簧动画收回到整数页 [index]，带轻微过冲。 */
    fun settleTo(index: Int) {
        if (count <= 0) return
        val target = index.coerceIn(0, count - 1).toFloat()
        spring?.cancel()
        // 选跨零的最短路径，避免在头尾之间切换时从 0 长距离滑过去
        pos = when {
            // With 5 dots, pos -0.3 and target 4, the gap 4.3 exceeds 2.5, so pos becomes 4.7 and
            // the spring moves one short step back to 4.
            target - pos > count / 2f -> pos + count
            pos - target > count / 2f -> pos - count
            else -> pos
        }
        if (pos == target) {
            invalidate()
            return
        }
        // A damping ratio below 1 lets the spring overshoot slightly. It drives pos through POS,
        // which redraws on every frame.
        spring = SpringAnimation(this, POS).apply {
            setSpring(SpringForce(target).apply {
                setDampingRatio(0.75f)
                setStiffness(400f)
            })
            setStartValue(pos)
            start()
        }
    }

    /**
     * Uses at most 15dp per dot and shrinks to fit the padded width, but never goes below the
     * 6.5dp dot plus a 2dp gap. While the width is still 0 it uses 15dp. For example, 100px for 10
     * dots at density 1 gives 10px.
     */
    private fun dotPitchPx(count: Int): Float {
        if (count <= 1) return ScreenUtils.dpToPxF(this, PITCH_DP)
        val avail = (width - paddingLeft - paddingRight).toFloat()
        val fit = if (avail > 0f) avail / count else ScreenUtils.dpToPxF(this, PITCH_DP)
        return min(ScreenUtils.dpToPxF(this, PITCH_DP), fit).coerceAtLeast(ScreenUtils.dpToPxF(this, DOT_DP) + ScreenUtils.dpToPxF(this, MIN_GAP_DP))
    }

    companion object {
        private const val DOT_DP = 6.5f
        private const val PITCH_DP = 15f
        private const val MIN_GAP_DP = 2f
        /**
         * Exposes pos to SpringAnimation; setValue invalidates so that each animated value is
         * drawn.
         */
        private val POS = object : FloatPropertyCompat<DotsIndicatorView>("dotPos") {
            override fun getValue(v: DotsIndicatorView) = v.pos
            override fun setValue(v: DotsIndicatorView, value: Float) { v.pos = value; v.invalidate() }
        }
    }
}
