/*
 * Turns touch gestures into motion of a DayStarStripView. Drags add the scroll distance straight
 * to the view's offset. Flings run the view's scroller between the first day and the last past
 * day, then snap the end point to a day and animate there. Taps on a non-future day notify the
 * view's listener and animate to that day. A down press stops any running motion.
 */
package com.evdator.english.applet.gain

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.roundToInt

class DayStripGestureListener(
  private val view: DayStarStripView,
) : GestureDetector.SimpleOnGestureListener() {

  override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
    if (view.days.isEmpty()) return false
    view.startDragging()
    // GestureDetector reports distanceX as the previous x minus the current x, so adding it moves
    // the offset with the finger.
    view.applyOffset(view.offset + distanceX)
    return true
  }

  override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
    if (view.days.isEmpty()) return false

    view.isFlung = true
    view.resetScrollBase()

    // Velocity is negated to match that sign convention. The min and max bounds keep a fling
    // between day 0 and the last past day, so a fling cannot reach future days.
    view.scroller.fling(
        (view.offset).roundToInt(), 0,
        (-velocityX).roundToInt(), 0,
        (view.offsetForIndex(0)).roundToInt(), (view.offsetForIndex(view.findLastPastDay())).roundToInt(),
        0, 0,
    )
    // Replacing finalX makes the fling end on a day; animTarget records that snapped end.
    view.scroller.finalX = (view.snapToNearest(view.scroller.finalX.toFloat())).roundToInt()
    view.animTarget = view.scroller.finalX.toFloat()
    view.startAnimating()
    view.postInvalidateOnAnimation()
    return true
  }

  override fun onSingleTapUp(e: MotionEvent): Boolean {
    val tappedIndex = view.findDayAt(e.x) ?: return false
    val day = view.days[tappedIndex]
    // Future days ignore taps: no callback and no animation.
    if (day.future) return false
    val l = view.listener
    if (l != null) {
      l.onDaySelected(day.date)
    }
    view.animateTo(view.offsetForIndex(tappedIndex), 300)
    return true
  }

  override fun onDown(e: MotionEvent): Boolean {
    // Stopping the scroller lets a new touch halt a fling or animation that is still running.
    view.stopScroll()
    view.isFlung = false
    return true
  }
}
