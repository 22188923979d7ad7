/*
 * Pinch-zoom callback for ZoomImageView. It applies the detector's per-event factor to the shared
 * matrix around the pinch focus, limiting it so the resulting scale stays within minScale and
 * maxScale.
 */
package com.evdator.english.applet.widget

import android.view.ScaleGestureDetector

class ZoomScaleListener(
    private val zoomImageView: ZoomImageView
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val v = zoomImageView
        val currentScale = v.scale
        var deltaFactor = detector.scaleFactor

        // For example, with current 1.2, min 1 and factor 0.8, the result 0.96 would fall below
        // min, so the factor becomes 1 / 1.2 and lands exactly on 1.
        if (currentScale * deltaFactor < v.minScale) {
            deltaFactor = v.minScale / currentScale
        }

        if (currentScale * deltaFactor > v.maxScale) {
            deltaFactor = v.maxScale / currentScale
        }

        v.matrix.postScale(deltaFactor, deltaFactor, detector.focusX, detector.focusY)
        v.clampTranslation()
        v.imageMatrix = v.matrix
        return true
    }
}
