/*
 * Gesture callbacks for ZoomImageView. A double tap toggles between the fitted scale and an
 * enlarged scale, and a scroll pans the image only while it is zoomed. Both edit the view's shared
 * matrix, clamp it, then apply it.
 */
package com.evdator.english.applet.widget

import android.view.GestureDetector
import android.view.MotionEvent

class ZoomGestureListener(
    private val zoomView: ZoomImageView
) : GestureDetector.SimpleOnGestureListener() {

    /**
     * 双击缩放
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val v = zoomView
        val currentScale = v.scale

        // The 5% margin counts a scale just above fit as unzoomed; with minScale 1, a scale above
        // 1.05 zooms out, otherwise it zooms to 2.5 capped at maxScale.
        if (currentScale > v.minScale * 1.05f) {
            ZoomImageView.animateScale(v, v.minScale, e.x, e.y)
        } else {
            val target = (v.minScale * 2.5f).coerceAtMost(v.maxScale)
            ZoomImageView.animateScale(v, target, e.x, e.y)
        }
        return true
    }

    /**
     * 拖动
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        val v = zoomView
        // At the fitted scale the scroll is not consumed and nothing moves.
        if (v.scale <= v.minScale * 1.001f) return false

        v.matrix.postTranslate(-distanceX, -distanceY)
        v.clampTranslation()
        v.imageMatrix = v.matrix
        return true
    }
}
