/*
 * Draws a bitmap stretched into the drawable's bounds as a 3×3 grid, so the corners keep their
 * size while the edges and centre stretch. Source cuts come from fixed fractions of the bitmap
 * size, and destination cuts come from the border pixel widths given to the constructor. Corners
 * shrink in proportion only when the bounds are smaller than two opposing borders together.
 */
package com.evdator.english.applet.game.play.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.max

/**
 * The four border values are destination sizes in pixels and do not depend on the source fractions
 * below.
 */
class SlicedBitmapDrawable(
    private val bmp: Bitmap,
    private val borderLeft: Int, private val borderTop: Int, private val borderRight: Int, private val borderBottom: Int
) : Drawable() {

    // ======== Source cut fractions of the bitmap size ========
    private val leftFrac = 0.042857144f
    private val topFrac = 0.30f
    private val rightFrac = 0.45714286f
    private val bottomFrac = 0.028571429f

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val src = Rect()
    private val dst = Rect()

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty || bmp.isRecycled) return

        // ---------- SRC cut points ----------
        val w = bmp.width
        val h = bmp.height

        // Four cut points bound three spans; for example, with w = 700 this gives sx = [0, 30,
        // 380, 700].
        val sx = intArrayOf(
            0,
            (w * leftFrac).toInt(),
            w - (w * rightFrac).toInt(),
            w
        )
        val sy = intArrayOf(
            0,
            (h * topFrac).toInt(),
            h - (h * bottomFrac).toInt(),
            h
        )

        // ---------- DST cut points in pixels ----------
        // scaleX = min(1, bounds.width / (L + R))
        val cornerX = (
            (b.width().toFloat() / max(1, (borderLeft + borderRight)).toFloat()).let {
                // Clamping the scale to 1 keeps the borders at full size when they fit; for
                // example, a width of 60 with borders of 30 and 50 gives 0.75, so the insets
                // become 22 and 37.
                if (it > 1f) 1f else it
            }
        )

        // scaleY = min(1, bounds.height / (T + B))
        val cornerY = (
            (b.height().toFloat() / max(1, (borderTop + borderBottom)).toFloat()).let {
                if (it > 1f) 1f else it
            }
        )

        // DX = [bounds.left, bounds.left + (L * scaleX), bounds.right - (R * scaleX), bounds.right]
        val dx: IntArray = intArrayOf(
            b.left,
            b.left + (borderLeft * cornerX).toInt(),
            b.right - (borderRight * cornerX).toInt(),
            b.right
        )

        // DY = [bounds.top, bounds.top + (T * scaleY), bounds.bottom - (B * scaleY), bounds.bottom]
        val dy: IntArray = intArrayOf(
            b.top,
            b.top + (borderTop * cornerY).toInt(),
            b.bottom - (borderBottom * cornerY).toInt(),
            b.bottom
        )

        // Draw the 9 slices: row-major order (row Y = 0..2, column X = 0..2)
        for (row in 0..2) {
            for (col in 0..2) {
                // skip empty slices
                if (sx[col + 1] <= sx[col] || sy[row + 1] <= sy[row]) continue
                // A zero border, or a cut that rounds to 0 on a small bitmap, gives a span of zero
                // width, and that slice is skipped.
                if (dx[col + 1] <= dx[col] || dy[row + 1] <= dy[row]) continue

                src.set(sx[col], sy[row], sx[col + 1], sy[row + 1])
                dst.set(dx[col], dy[row], dx[col + 1], dy[row + 1])
                // The paint's FILTER_BITMAP_FLAG smooths the stretched edge and centre slices.
                canvas.drawBitmap(bmp, src, dst, paint)
            }
        }
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(cf: ColorFilter?) { paint.colorFilter = cf }
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    /**
     * Returning -1 reports no intrinsic size, so the drawable fills whatever bounds its host sets.
     */
    override fun getIntrinsicWidth(): Int = -1
    override fun getIntrinsicHeight(): Int = -1
}
