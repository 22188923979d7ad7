/*
 * Lets a downward drag dismiss the content: onInterceptTouchEvent watches MOVE events and, once a
 * mostly downward move passes the touch slop, claims the gesture so that onTouchEvent receives the
 * rest of it. On each MOVE, onTouchEvent shifts and shrinks the target and fades the background.
 * On UP or CANCEL, the drag distance and fling velocity decide between calling onDismiss and
 * animating the target back. Both methods share downY, dragging and the VelocityTracker, and
 * dismissDistance comes from the view height in onSizeChanged.
 */
package com.evdator.english.applet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 向下拖拽超过阈值（或快速下滑抛出）时调用 [onDismiss]。
 *
 * 拖拽目标：[dragTarget] 优先；为 null 时退化为第一个子 View。
 * 拖拽时目标跟手下移并缩放（0.9–1.0），背景随进度变淡。
 *
 * [canDrag] 返回 false 时不拦截手势；为 null 时默认可下拉关闭。
 *
 * 判定为向下拖拽后在 onInterceptTouchEvent 中 return true 截断，
 * 由本布局的 onTouchEvent 接管后续 MOVE/UP。
 */
class DragDismissFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    var onDismiss: (() -> Unit)? = null
    var onDragProgress: ((Float) -> Unit)? = null
    var dragTarget: View? = null
    /** 是否允许本次手势接管下拉关闭；为 null 时默认可下拉关闭。 */
    var canDrag: (() -> Boolean)? = null

    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Pixels per second, because the velocity is computed with units of 1000.
     */
    private val minFlingV = 1500f
    /**
     * Stays 0 until onSizeChanged supplies the height.
     */
    private var dismissDistance = 0
    private val baseBgAlpha = 255
    private var tracker: VelocityTracker? = null

    /**
     * 以向下为主的滑动超过 touchSlop 且 [canDrag] 允许时开始拖拽，
     * 此时 return true 截断，由本布局接管后续手势。
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Returning false here leaves the move to the children; a null callback counts as
                // allowed.
                if (canDrag?.invoke() == false) return false
                val dy = ev.y - downY
                val dx = ev.x - downX
                // For example, with a slop of 16, dy 20 and dx 5 starts a drag, while dy 20 and dx
                // 25 is treated as horizontal and ignored.
                if (!dragging && dy > touchSlop && dy > abs(dx)) {
                    dragging = true
                    // Re-basing downY here makes the translation start at 0 instead of jumping by
                    // the slop distance.
                    downY = ev.y
                    tracker?.recycle()
                    // A new tracker is created for each drag after any old one is recycled, so it
                    // only sees events from this point on.
                    tracker = VelocityTracker.obtain().apply { addMovement(ev) }
                    return true
                }
            }
        }
        return false
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, a height of 2000 gives a dismiss distance of 440 px.
        dismissDistance = (h * 0.22f).toInt()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val target = dragTarget ?: getChildAt(0) ?: return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                tracker?.addMovement(ev)
                val dy = (ev.y - downY).coerceAtLeast(0f)
                // Progress reaches 1 at twice the dismiss distance; with 440, dy 440 gives p 0.5,
                // scale 0.95 and alpha 127.
                val p = (dy / (dismissDistance * 2f)).coerceIn(0f, 1f)
                target.translationY = dy
                val s = 1f - 0.1f * p
                target.scaleX = s
                target.scaleY = s
                // The alpha never drops below 40, so the background stays faintly visible.
                background?.alpha = (baseBgAlpha * (1f - p)).toInt().coerceIn(40, 255)
                onDragProgress?.invoke(p)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dy = (ev.y - downY).coerceAtLeast(0f)
                val tracker = tracker
                var vy = 0f
                if (tracker != null) {
                    tracker.addMovement(ev)
                    tracker.computeCurrentVelocity(1000)
                    vy = tracker.yVelocity
                }
                tracker?.recycle()
                this.tracker = null
                dragging = false
                // Dismisses either past the distance or on a downward fling faster than minFlingV
                // that has moved beyond the slop.
                if (dy > dismissDistance || (vy > minFlingV && dy > touchSlop)) {
                    onDismiss?.invoke()
                } else {
                    // Snaps back in 180 ms and restores the full background and zero progress.
                    target.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(180).start()
                    background?.alpha = baseBgAlpha
                    onDragProgress?.invoke(0f)
                }
                return true
            }
        }
        // Other actions report true only while a drag is active.
        return dragging
    }
}
