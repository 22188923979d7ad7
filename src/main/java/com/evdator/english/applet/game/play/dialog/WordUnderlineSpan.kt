package com.evdator.english.applet.game.play.dialog

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 挖空下划线：在题干中替换空位，画一条下划线；答对时在线上居中显示正确单词。
 *
 * 宽度按 correctWord 计算（至少 minWidthPx），所以答对与答错时空位一样宽。
 * 左右各留 gapPx 与相邻单词隔开，单词与线两端之间留 padPx。
 */
class WordUnderlineSpan(
    private val realWord: String,
    private val correctWord: String,
    private val textSizePx: Float,
    private val correctColor: Int,
    private val blankColor: Int,
    private val lineWidthPx: Float,
    private val dropPx: Float,
    private val minWidthPx: Float,
    private val padPx: Float,
    private val gapPx: Float,
) : ReplacementSpan() {

    private fun wordPaint(paint: Paint) = Paint(paint).apply {
        textSize = textSizePx
        isFakeBoldText = true
    }

    // 下划线长度
    private fun lineLength(paint: Paint) = max(minWidthPx, wordPaint(paint).measureText(correctWord) + padPx * 2)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            // 行高取原字体与答案字体中较大者，并给下沉的线留出空间
            val own = paint.fontMetricsInt
            val word = wordPaint(paint).fontMetricsInt
            fm.ascent = minOf(own.ascent, word.ascent)
            fm.top = minOf(own.top, word.top)
            fm.descent = max(max(own.descent, word.descent), (dropPx + lineWidthPx).roundToInt())
            fm.bottom = max(max(own.bottom, word.bottom), fm.descent)
        }
        return (lineLength(paint) + gapPx * 2).roundToInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val len = lineLength(paint)
        val left = x + gapPx
        val lineY = y + dropPx
        val linePaint = Paint(paint).apply {
            color = blankColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidthPx
        }
        canvas.drawLine(left, lineY, left + len, lineY, linePaint)
        if (realWord.isEmpty()) return
        val wp = wordPaint(paint).apply { color = correctColor }
        canvas.drawText(realWord, left + (len - wp.measureText(realWord)) / 2f, y.toFloat(), wp)
    }
}
