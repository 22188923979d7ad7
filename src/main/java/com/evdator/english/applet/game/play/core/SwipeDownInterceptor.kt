/*
 * Captures a downward drag from a RecyclerView: each ACTION_DOWN stores its y, and a later MOVE
 * below that y makes interception return true. RecyclerView then routes the rest of the gesture to
 * the empty onTouchEvent.
 */
package com.evdator.english.applet.game.play.core

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** 手指向下滑动（MOVE 时 y 大于按下时的 y）时拦截触摸事件 */
class SwipeDownInterceptor : RecyclerView.OnItemTouchListener {
    private var startY = 0f
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> startY = e.y
            // Any positive difference counts, however small, because no slop threshold is applied.
            MotionEvent.ACTION_MOVE -> if (e.y - startY > 0f) return true
        }
        return false
    }
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
