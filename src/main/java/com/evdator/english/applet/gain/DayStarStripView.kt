package com.evdator.english.applet.gain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.core.content.ContextCompat
import com.tortator.applet.R
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Horizontal date strip drawn by hand in [onDraw] at a scroll [offset]. Drag and fling go
 * through a [GestureDetector]; on release the nearest day snaps to the selection anchor, and
 * days grow as they near the anchor while their neighbours make room. Future days are dimmed.
 */
class DayStarStripView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /** Scroll [offset] in px; drawing subtracts it so every day slides. */
    var offset = 0f

    /** Selection anchor = distance from the LEFT edge to the selected day's center =
     *  view width minus [PEEK_DP] minus half a big star. */
    val anchorX: Float get() = width - peekPx - bigPx / 2f

    /** dp -> px. */
    fun dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    private val cellPx = dpToPx(CELL_DP)   // cell pitch
    private val smallPx = dpToPx(SMALL_DP)   // smallest star width
    private val bigPx = dpToPx(BIG_DP)     // star width at the anchor
    private val peekPx = dpToPx(PEEK_DP)    // gap from the selected day's right edge to the view's right edge
    private val labelGapPx = dpToPx(LABEL_GAP_DP)   // gap between label bottom and the star top
    private val scoreLiftPx = dpToPx(SCORE_LIFT_DP) // score baseline lifted ABOVE starCy (toward the label)

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, LABEL_SP, resources.displayMetrics)
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.white)
    }

    /** Score: big "done" + smaller "/total". Its alpha follows the day's scale, so it shows
     *  only as a day grows toward the anchor. */
    private val scoreBigPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SCORE_BIG_SP, resources.displayMetrics)
        typeface = Typeface.DEFAULT_BOLD
        color = ContextCompat.getColor(context, R.color.gain_score)
    }
    private val scoreSmallPaint = Paint(scoreBigPaint).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SCORE_SMALL_SP, resources.displayMetrics)
    }

    /** Star layout, derived from the label metrics and the fixed star height/width ratio. */
    private val labelHeight = labelPaint.fontMetrics.let { it.descent - it.ascent }
    /**
     * Fixed at the full big size, so starCy and the measured height never move as stars scale.
     */
    private val bigH = bigPx * STAR_RATIO
    private val starCy = labelHeight * 2 + labelGapPx + bigH / 2f   // star center: 2 label rows above

    private val todayText = context.getString(R.string.gain_today)

    /** Star drawables, one per level, loaded on first use. */
    private val stars = arrayOfNulls<Drawable>(STAR_LEVELS.size)

    val days = arrayListOf<Day>()

    /** Runs the snap tween (driven by [computeScroll]); also used by the gesture listener. */
    val scroller = Scroller(context, DecelerateInterpolator())
    var animTarget = 0f     // snap destination; reached when the tween ends
    var animating = false     // true while a tween is running
        private set
    private var scrollBase = 0f     // scroller-x at tween start + base == absolute offset
    var listener: GainCallback? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var horizontal = false   // true once the gesture moved horizontally past the slop
    var isFlung = false    // a fling owns the release; the tap/snap path skips it
    private val gesture = GestureDetector(context, DayStripGestureListener(this))

    fun findDayAt(x: Float): Int? {
        val (a, b) = getVisibleRange()
        for (i in a..b) {
            val scale = computeScale(offset, i)
            val bigAt = smallPx + (bigPx - smallPx) * scale
            val centerX = (i + 0.5f) * cellPx - offset + computeNeighborShift(offset, i)
            if (abs(x - centerX) <= max(bigAt, cellPx) / 2f) return i
        }
        return null
    }

    /** Sets [offset] clamped between the first and the last current day, and redraws. */
    fun applyOffset(v: Float) {
        offset = if (days.isNotEmpty()) v.coerceIn(offsetForIndex(0), offsetForIndex(maxScrollIndex)) else v
        invalidate()
    }

    /** Drives the snap tween; clamp to finish exactly at [animTarget]. */
    override fun computeScroll() {
        if (!animating) return
        val running = scroller.computeScrollOffset()
        // scrollBase takes in shifts made by setDays during a tween, while the Scroller itself
        // only runs on the whole pixels given in animateTo.
        offset = scroller.currX + scrollBase
        if (running && !scroller.isFinished) {
            postInvalidateOnAnimation()
        } else {
            animating = false
            offset = scroller.finalX + scrollBase   // exact snap target, not a sub-pixel drift
            invalidate()
            notifySelection()   // re-fire after the tween so the selected day isn't skipped
        }
    }

    fun startDragging() { dragging = true }
    fun resetScrollBase() { scrollBase = 0f }
    fun startAnimating() { animating = true }
    fun findLastPastDay(): Int = maxScrollIndex

    fun stopScroll() {
        if (!animating) return
        // offset stays wherever the last computeScroll frame left it.
        scroller.abortAnimation()
        animating = false
    }

    /** Tweens [offset] to [targetX] in [dur] ms (selection = SELECT_MS, spring-back = SNAP_MS). */
    fun animateTo(targetX: Float, dur: Int) {
        stopScroll()
        // The Scroller starts from the rounded offset, and scrollBase restarts at 0, so currX
        // alone is the offset until setDays shifts it.
        scrollBase = 0f
        scroller.startScroll(offset.roundToInt(), 0, (targetX - offset).roundToInt(), 0, dur)
        // Kept unrounded so selectDate can compare a new target against it.
        animTarget = targetX
        animating = true
        postInvalidateOnAnimation()
    }

    /** Draws each visible day: label, "today" marker, star and score. */
    override fun onDraw(canvas: Canvas) {
        // With no days, getVisibleRange ends at -1, so the loop must not run.
        if (days.isEmpty() || width == 0) return
        val (first, last) = getVisibleRange()
        val fm = labelPaint.fontMetrics
        for (i in first..last) {
            val day = days[i]
            val scale = computeScale(offset, i)
            val bigAt = smallPx + (bigPx - smallPx) * scale
            // This is the star height at this scale (width times STAR_RATIO). The labels sit above
            // it and the bounds use it vertically.
            val starWPx = STAR_RATIO * bigAt
            // With offset = offsetForIndex(i), day i lands exactly on anchorX, and its own scale
            // is 1.
            val centerX = (i + 0.5f) * cellPx - offset + computeNeighborShift(offset, i)
            val alpha = if (day.future) FUTURE_ALPHA else 1f

            // Label brightens/dims as the day moves toward/away from the selected slot (never off).
            labelPaint.alpha = ((0.75f + 0.25f * scale) * (255 * alpha)).roundToInt()
            canvas.drawText(day.label, centerX, starCy - starWPx / 2f - labelGapPx - fm.descent, labelPaint)
            // Today label above the date, fading in as today grows.
            if (day.today && scale > 0f) {
                labelPaint.alpha = (255 * alpha * scale).roundToInt()
                canvas.drawText(
                    todayText,
                    centerX,
                    starCy - starWPx / 2f - labelGapPx - fm.descent - labelHeight,
                    labelPaint
                )
            }

            // Sprite by level, clamped to the available levels; the future shade is applied as alpha.
            val level = day.level.coerceIn(0, STAR_LEVELS.size - 1)
            // mutate() gives this view its own drawable state, so the per-day alpha set below does
            // not reach other users of the same resource. One drawable is cached per level.
            val star = stars[level] ?: ContextCompat.getDrawable(context, STAR_LEVELS[level])!!.mutate().also { stars[level] = it }
            val half = bigAt / 2f
            // The star is bigAt wide, centred on centerX horizontally and on starCy vertically.
            star.setBounds((centerX - half).roundToInt(), (starCy - starWPx / 2f).roundToInt(), (centerX + half).roundToInt(), (starCy - starWPx / 2f + starWPx).roundToInt())
            star.alpha = (255 * alpha).roundToInt()
            star.draw(canvas)

            // Score "done/total" over the star, baseline centered at starCy - scoreLiftPx.
            // Fades in once the day's scale passes SCORE_FADE_FROM; dimmed for future days.
            if (scale > SCORE_FADE_FROM) {
                // Scale 0.8 gives (0.8 - 0.6) / 0.4 = 0.5, so alpha 128 and shadow alpha 32 for a
                // current day; a future day multiplies that by 0.4.
                val lift = (scale - SCORE_FADE_FROM) / (1f - SCORE_FADE_FROM) * alpha
                val doneStr = day.study.toString()
                val totalStr = "/${day.total}"
                val doneW = scoreBigPaint.measureText(doneStr)
                val x = centerX - (doneW + scoreSmallPaint.measureText(totalStr)) / 2f
                val tfm = scoreBigPaint.fontMetrics
                val baseline = starCy - scoreLiftPx - (tfm.ascent + tfm.descent) / 2f   // vertical-center on the target
                val a = (255 * lift).roundToInt()
                // At most 64 shl 24, so the sign bit is never set; the low 24 bits stay zero.
                val shadow = (64 * lift).roundToInt() shl 24 // black, alpha following the fade
                scoreBigPaint.alpha = a
                scoreSmallPaint.alpha = a
                scoreBigPaint.setShadowLayer(dpToPx(2f), 0f, dpToPx(1f), shadow)
                scoreSmallPaint.setShadowLayer(dpToPx(2f), 0f, dpToPx(1f), shadow)
                canvas.drawText(doneStr, x, baseline, scoreBigPaint)
                canvas.drawText(totalStr, x + doneW, baseline, scoreSmallPaint)   // small, same baseline
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Tall enough for two label rows, the gap and a full big star at any scale; the width
        // follows the parent's spec.
        val h = (starCy + bigH / 2f).roundToInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            h
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val pending = pendingSelect   // honor a selectDate fired before we were sized
        if (pending != null) {
            pendingSelect = null
            // Jumps without a tween, since nothing has been drawn yet.
            selectDate(pending, smooth = false)
        }
    }

    private var pendingSelect: String? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once the gesture turns horizontal, keep the parent from intercepting the rest of it.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                horizontal = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!horizontal) {
                    val dx = abs(event.x - downX)
                    val dy = abs(event.y - downY)
                    if (dx > touchSlop && dx > dy) {
                        horizontal = true
                        parent?.requestDisallowInterceptTouchEvent(true)   // claim a horizontal drag for the day strip
                    }
                }
            }
        }
        gesture.onTouchEvent(event)   // drag/fling (+tap), see DayStripGestureListener
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // No fling started => settle: snap the nearest day to the anchor (spring-back).
            if (dragging && !isFlung && !animating && days.isNotEmpty()) {
                val target = snapToNearest(offset)
                // Already on a day: skip the tween but still report the selection.
                if (abs(target - offset) < 1f) notifySelection() else animateTo(target, SNAP_MS)
            }
            dragging = false
        }
        // Always consumes the event, so the strip keeps receiving the MOVE and UP events of a
        // gesture that started on it.
        return true
    }

    /** Last current (non-future) day index — the scroll limit. Rescanned on each use. */
    val maxScrollIndex: Int get() = days.indexOfLast { !it.future }.coerceAtLeast(0)

    /** Absolute offset that puts day [i] on the anchor. */
    fun offsetForIndex(i: Int): Float = (i + 0.5f) * cellPx - anchorX

    fun notifySelection() {
        if (days.isEmpty()) return
        // This is the inverse of offsetForIndex: at offsetForIndex(i) the expression is exactly i,
        // and offsets in between round to the nearer day.
        listener?.onDaySelected(days[((anchorX + offset) / cellPx - 0.5f).roundToInt().coerceIn(0, maxScrollIndex)].date)
        // Fires on every selection while offset is under one cell, so the listener can be called
        // repeatedly.
        if (offset < cellPx) listener?.onNearStart()   // near the first loaded day -> load the previous week
    }

    /** Neighbor-squeeze net screen shift for day [cellIdx] at [off]: growers on the left push
     *  right (+growth/2 each), growers on the right pull left (-growth/2). */
    fun computeNeighborShift(off: Float, cellIdx: Int): Float {
        val center = anchorX + off
        var shift = 0f
        // Only the two cells bracketing the anchor can have a nonzero scale, so only they push
        // neighbours. On an exact hit both bounds are the same cell.
        val first = floor(center / cellPx - 0.5f).toInt()
        val last = ceil(center / cellPx - 0.5f).toInt()
        for (k in first..last) {
            if (k == cellIdx || k < 0 || k >= days.size) continue
            val h = (bigPx - smallPx) * computeScale(off, k)
            // With day 5 on the anchor, it grows by 96dp, so day 6 moves right by 48dp and day 4
            // moves left by 48dp.
            shift += if (k < cellIdx) h / 2f else -h / 2f
        }
        return shift
    }

    /** Scale in [0,1] of day [cellIdx] at [off]: 1 on the anchor, falling to 0 one cell away. */
    fun computeScale(off: Float, cellIdx: Int): Float {
        val distance = abs((cellIdx + 0.5f) * cellPx - (anchorX + off))
        // A day centre half a cell from the anchor gives 0.5; a full cell or more gives 0.
        return (1f - distance / cellPx).coerceIn(0f, 1f)
    }

    /** Visible cell range at the current [offset], widened by [bigPx] on both sides so
     *  growing neighbors don't pop in. */
    fun getVisibleRange(): Pair<Int, Int> = Pair(
        floor(((offset - bigPx) / cellPx).toDouble()).toFloat().toInt().coerceAtLeast(0),
        ceil(((offset + width + bigPx) / cellPx).toDouble()).toFloat().toInt()
            .coerceAtMost(days.size - 1)
    )

    /** Replaces the days. When days were prepended, the offsets are shifted so the
     *  current view stays on the same days. */
    fun setDays(newDays: List<Day>) {
        val addedAtStart = newDays.size - days.size
        // A prepend is detected when the old first date sits at the added count in the new list.
        // For example, with 7 old and 14 new days, newDays[7] must equal the old day 0.
        val prependedFromStart = !days.isEmpty() && addedAtStart > 0 && newDays[addedAtStart].date == days[0].date
        days.clear()
        days.addAll(newDays)
        // Days prepended: move the offset by that many cells so the visible days keep their position.
        if (prependedFromStart) {
            val grow = addedAtStart * cellPx
            // All three move together, so a running tween and later comparisons against animTarget
            // stay on the same days; 7 prepended days add 7 * 57dp.
            offset += grow; scrollBase += grow; animTarget += grow
        }
        invalidate()
    }

    /** Moves the strip so [date] sits on the anchor. [smooth] animates the move;
     *  [pendingSelect] stashes the date until the view is sized.
     *  NO-OP when the date is unknown or a tween is already heading there (≤1px away). */
    fun selectDate(date: String, smooth: Boolean) {
        // Unknown dates are dropped, not stashed, even before the view is sized.
        val index = days.indexOfFirst { it.date == date }
        if (index < 0) return
        if (width == 0) {
            pendingSelect = date; return
        }   // onSizeChanged replays it
        val target = offsetForIndex(index)
        if (animating && abs(animTarget - target) < 1f) return   // already gliding here, don't restart
        if (smooth && abs(target - offset) > 1f) animateTo(target, SELECT_MS)
        else {
            // The jump path reports the selection right away; the smooth path reports it when
            // computeScroll finishes.
            stopScroll(); offset = target; invalidate(); notifySelection()
        }
    }

    /** Snap [rawOffset] to the nearest day's centered offset (clamped); used on release. */
    fun snapToNearest(rawOffset: Float): Float =
        offsetForIndex(((anchorX + rawOffset) / cellPx - 0.5f).roundToInt().coerceIn(0, maxScrollIndex))

    companion object {
        private const val CELL_DP = 57f      // cell pitch
        private const val SMALL_DP = 48f
        private const val BIG_DP = 144f
        private const val PEEK_DP = 30f                // selected day's right edge -> view's right edge
        private const val LABEL_GAP_DP = 4f            // label bottom -> star top
        private const val LABEL_SP = 12f
        private const val SELECT_MS = 300              // selection glide
        private const val SNAP_MS = 250                // spring-back after a drag
        private const val STAR_RATIO = 0.9652778f      // star height / width
        private val STAR_LEVELS = intArrayOf(
            R.drawable.gain_star_big_0,
            R.drawable.gain_star_big_1,
            R.drawable.gain_star_big_2,
            R.drawable.gain_star_big_3,
            R.drawable.gain_star_big_4,
        )
        private const val FUTURE_ALPHA = 0.4f
        private const val SCORE_BIG_SP = 22f         // score "done" digits
        private const val SCORE_SMALL_SP = 14f       // "/total" suffix, smaller than the big digits
        private const val SCORE_LIFT_DP = 7f         // lifts the score toward the label
        private const val SCORE_FADE_FROM = 0.6f      // score fades in only above this scale
    }
}
