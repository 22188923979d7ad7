/*
 * onSizeChanged rebuilds the outline in pixels from the dp constants, and dispatchDraw reads it
 * afterwards. Before the first size change the path is empty, so the children are drawn unclipped.
 */
package com.evdator.english.applet.game.play.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.evdator.english.applet.core.ScreenUtils
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 卡片容器：圆角矩形，右上角挖出一个缺口（顶边经三次贝塞尔曲线下探到缺口底边）。
 * 用 PorterDuff.Mode.CLEAR 把路径之外的区域掏空，露出后面的父背景。
 * 自身不绘制任何背景。
 */
class NotchedCardLayout(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    private val clipPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val path = Path()

    init { setWillNotDraw(false) }

    override fun dispatchDraw(canvas: Canvas) {
        if (path.isEmpty) {
            super.dispatchDraw(canvas); return
        }
        // The offscreen layer limits CLEAR to the pixels the children drew here. Drawn straight
        // onto the window canvas, it would also erase whatever lies beneath this view.
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        // This runs after the children, so the clear trims what they drew. restoreToCount then
        // composites the trimmed layer back.
        canvas.drawPath(path, clipPaint)
        canvas.restoreToCount(saved)
    }

    /**
     * The outline only holds together when the width exceeds the notch's top offset plus its
     * control offset, and the height exceeds the notch depth plus two radii. Smaller sizes make
     * segments cross.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example, if dpToPx gives 2 px per dp on a 600-px-wide view: r is 20, notchH is 75, and
        // the top edge runs from x 20 to 334. It then curves through the controls (373, 0) and
        // (356, 75) to (386, 75) and continues flat to 580.
        val W = w.toFloat(); val H = h.toFloat()
        // 圆角半径
        val r = ScreenUtils.dpToPx(context, RADIUS_DP).toFloat()
        // 缺口深度（自顶边向下）
        val notchH = ScreenUtils.dpToPx(context, NOTCH_DEPTH_DP).toFloat()
        // 缺口底边左端距右边
        val botL = ScreenUtils.dpToPx(context, NOTCH_BOT_W_DP).toFloat()
        // 缺口在顶边的起点距右边
        val topL = ScreenUtils.dpToPx(context, NOTCH_TOP_W_DP).toFloat()
        // 贝塞尔控制点偏移
        val cTopLX = ScreenUtils.dpToPx(context, NOTCH_C_TOP_DP).toFloat()
        val cBotLX = ScreenUtils.dpToPx(context, NOTCH_C_BOT_DP).toFloat()

        path.reset()
        // 起点：左上角圆角结束处
        path.moveTo(r, 0f)
        // 顶边到缺口起点
        path.lineTo(W - topL, 0f)
        // 曲线下探到缺口底边左端
        path.cubicTo(W - topL + cTopLX, 0f, W - botL - cBotLX, notchH, W - botL, notchH)
        // 缺口底边水平延伸
        path.lineTo(W - r, notchH)
        // 缺口右端圆角
        path.quadTo(W, notchH, W, notchH + r)
        // 右边往下
        path.lineTo(W, H - r)
        // 右下角圆角
        path.quadTo(W, H, W - r, H)
        path.lineTo(r, H)
        // 左下角圆角
        path.quadTo(0f, H, 0f, H - r)
        // 左边往上到左上角
        path.lineTo(0f, r)
        // 左上角圆角收尾
        path.quadTo(0f, 0f, r, 0f)
        path.close()
        // INVERSE_WINDING makes the filled region everything outside the outline, which is the
        // area dispatchDraw clears.
        path.fillType = Path.FillType.INVERSE_WINDING
    }

    companion object {
        private const val RADIUS_DP = 10f
        // 缺口深度
        private const val NOTCH_DEPTH_DP = 37.5f
        // 缺口底边左端距右边
        private const val NOTCH_BOT_W_DP = 107f
        // 缺口在顶边的起点距右边
        private const val NOTCH_TOP_W_DP = 133f
        // 顶边端控制点偏移
        private const val NOTCH_C_TOP_DP = 19.5f
        // 缺口底边端控制点偏移
        private const val NOTCH_C_BOT_DP = 15f
    }
}
