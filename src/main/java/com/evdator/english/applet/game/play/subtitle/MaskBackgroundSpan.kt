/*
 * Replaces a key word's glyphs: getSize reserves the text width plus padding on each side, and
 * draw fills exactly that slot.
 */
package com.evdator.english.applet.game.play.subtitle

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * ReplacementSpan for key words: either draws a bar in place of the text (mask),
 * or draws the text on a background box with an optional underline.
 */
class MaskBackgroundSpan(
    private val padPx: Float,
    private val color: Int,
    private val bgColor: Int,
    private val underline: Boolean,
    private val isMask: Boolean,
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Copying the paint's metrics keeps this span from changing the line's height.
        if (fm != null) {
            val m = paint.fontMetricsInt
            fm.ascent = m.ascent; fm.descent = m.descent
            fm.top = m.top; fm.bottom = m.bottom
        }
        // Example: 40px of text with padPx 2.5 reserves round(45.0) = 45px.
        return Math.round(paint.measureText(text, start, end) + 2 * padPx)
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val textWidth = paint.measureText(text, start, end)
        val fm = paint.fontMetricsInt
        val savedColor = paint.color

        if (isMask) {
            paint.color = color
            // The bar is a tenth of the text size, at least 2px; 30px text gives a 3px bar
            // spanning y+1.5 to y+4.5.
            val barHeight = (paint.textSize / 10f).coerceAtLeast(2f)
            val barY = y + barHeight * 0.5f
            canvas.drawRect(x + padPx, barY, x + padPx + textWidth, barY + barHeight, paint)
        } else {
            paint.color = bgColor
            // The box covers the whole reserved width, from ascent to descent around baseline y.
            canvas.drawRect(x, (y + fm.ascent).toFloat(), x + textWidth + 2 * padPx, (y + fm.descent).toFloat(), paint)

            paint.color = color
            canvas.drawText(text, start, end, x + padPx, y.toFloat(), paint)

            if (underline) {
                // The line is a fourteenth of the text size, at least 1px, and starts 1.5
                // thicknesses below the baseline.
                val lineH = (paint.textSize / 14f).coerceAtLeast(1f)
                val lineY = y + lineH * 1.5f
                canvas.drawRect(x + padPx, lineY, x + padPx + textWidth, lineY + lineH, paint)
            }
        }

        // The caller's paint color is restored so later text keeps its color.
        paint.color = savedColor
    }
}
