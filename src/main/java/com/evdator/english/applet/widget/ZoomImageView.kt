/*
 * Shows its drawable through a Matrix it owns. fitImageToView scales and centres the drawable and
 * sets minScale and maxScale. The scale and gesture listeners then change that same matrix, and
 * each change passes through clampTranslation before being assigned to imageMatrix. The current
 * scale is read back from the matrix. While zoomed, the parent is asked not to intercept touches,
 * so parent gestures only start at the fitted scale.
 */
package com.evdator.english.applet.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import kotlin.math.min
import androidx.appcompat.widget.AppCompatImageView

@SuppressLint("ClickableViewAccessibility")
class ZoomImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs, 0) {
    private var viewWidth = 0
    private var viewHeight = 0
    private var drawableWidth = 0
    private var drawableHeight = 0

    /**
     * Internal so the listeners can edit it; edits show only after it is reassigned to
     * imageMatrix.
     */
    internal val matrix = Matrix()
    /**
     * Scratch buffer reused by every getValues call.
     */
    private val vals = FloatArray(9)

    internal var minScale = 1f
    internal var maxScale = 4f

    /**
     * Reads only the X scale, since every postScale here uses equal X and Y factors.
     */
    val scale: Float
        get() {
            matrix.getValues(vals)
            return vals[Matrix.MSCALE_X]
        }

    private val scaleDetector = ScaleGestureDetector(
        context,
        ZoomScaleListener(this)
    )
    private val gestureDetector = GestureDetector(
        context,
        ZoomGestureListener(this)
    )

    init {
        scaleType = ImageView.ScaleType.MATRIX
        // Every event is consumed so that both detectors see whole gestures.
        setOnTouchListener { _, event ->
            handleTouch(event)
            true
        }
    }

    fun handleTouch(event: MotionEvent) {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)

        // 只在放大时禁止父布局拦截触摸事件
        val isZoomed = scale > minScale * 1.001f
        // Passing false when back at fit lets the parent intercept again.
        parent?.requestDisallowInterceptTouchEvent(isZoomed)
    }

    companion object {
        private fun clampOffset(
            offset: Float,
            visibleSize: Float,
            contentSize: Float
        ): Float {
            val min: Float
            val max: Float

            // Content smaller than the view is centred; larger content must keep its edges outside
            // the view. The result is the correction to add, not the new offset: for a visible
            // size of 1000, content of 2000 and offset 100, it returns -100.
            if (contentSize <= visibleSize) {
                min = (visibleSize - contentSize) / 2f
                max = (visibleSize - contentSize) / 2f
            } else {
                min = visibleSize - contentSize
                max = 0f
            }

            return when {
                offset < min -> min - offset
                offset > max -> max - offset
                else -> 0f
            }
        }

        internal fun animateScale(
            view: ZoomImageView,
            toScale: Float,
            focusX: Float,
            focusY: Float
        ) {
            val fromScale = view.scale
            var startScale = fromScale

            val animator = ValueAnimator
                .ofFloat(fromScale, toScale)
                .setDuration(200)

            animator.addUpdateListener {
                val newScale = it.animatedValue as Float
                val matrix = view.matrix
                // postScale multiplies the current matrix, so each frame applies only the ratio to
                // the previous frame's scale; animating 1 to 1.5 to 2.5 applies 1.5, then about
                // 1.667.
                val factor = newScale / startScale

                matrix.postScale(factor, factor, focusX, focusY)
                startScale = newScale

                view.clampTranslation()
                view.imageMatrix = view.matrix
            }

            animator.start()
        }
    }

    fun isZoomed(): Boolean {
        return scale > minScale * 1.001f
    }

    fun fitImageToView() {
        val rawDrawable = drawable ?: return
        // Returns before layout; onSizeChanged calls this again once a size exists.
        if (width == 0 || height == 0) return
        drawableWidth = rawDrawable.intrinsicWidth
        drawableHeight = rawDrawable.intrinsicHeight
        if (drawableWidth <= 0 || drawableHeight <= 0) return

        viewWidth = width
        viewHeight = height

        val fitScale = min(
            viewWidth / drawableWidth.toFloat(),
            viewHeight / drawableHeight.toFloat()
        )
        minScale = fitScale
        // Zoom can go up to four times the fitted scale.
        maxScale = minScale * 4f
        matrix.reset()
        matrix.postScale(fitScale, fitScale)
        // Centres the scaled image; for a 1080×1920 view and a 2000×1000 drawable, fitScale is
        // 0.54, dx is 0 and dy is (1920 − 540) / 2 = 690.
        val dx = (viewWidth - drawableWidth * fitScale) / 2f
        val dy = (viewHeight - drawableHeight * fitScale) / 2f
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
    }

    fun clampTranslation() {
        matrix.getValues(vals)

        val scale = vals[Matrix.MSCALE_X]
        // Uses the drawable size captured by the last successful fitImageToView.
        val scaledWidth = drawableWidth * scale
        val scaledHeight = drawableHeight * scale

        var deltaX = vals[Matrix.MTRANS_X]
        var deltaY = vals[Matrix.MTRANS_Y]

        deltaX = clampOffset(deltaX, viewWidth.toFloat(), scaledWidth)
        deltaY = clampOffset(deltaY, viewHeight.toFloat(), scaledHeight)

        if (deltaX != 0f || deltaY != 0f) {
            matrix.postTranslate(deltaX, deltaY)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImageToView()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImageToView()
    }
}
