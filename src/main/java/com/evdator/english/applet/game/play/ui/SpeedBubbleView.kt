/*
 * Shows a focusable popup of six playback rates above an anchor view and reports the chosen one
 * through onPick. bubblePopup wraps the view in a PopupWindow whose dismiss listener clears the
 * anchor's selected state and records the time, while showBubbleAbove places the window and marks
 * the anchor selected. Callers check isPopupShowing so that a tap on the anchor toggles the
 * bubble. Both top-level helpers are shared with SubtitleBubbleView.
 */
package com.evdator.english.applet.game.play.ui

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.evdator.english.applet.databinding.ViewSpeedBubbleBinding
import kotlin.math.abs

/**
 * 倍速气泡：点速度按钮时在其上方弹出（PopupWindow），列出 0.5 ~ 2.0 六档；
 * 当前档高亮，点选一档回调 [onPick] 并收起。
 */
class SpeedBubbleView(context: Context) : LinearLayout(context) {

    /**
     * The primary constructor runs first, so anchor and onPick are set after the row listeners
     * exist; the listeners read onPick only when a row is tapped.
     */
    constructor(context: Context, anchor: View, onPick: (Float) -> Unit) : this(context) {
        this.anchor = anchor
        this.onPick = onPick
    }

    private val binding = ViewSpeedBubbleBinding.inflate(LayoutInflater.from(context), this)
    var onPick: ((Float) -> Unit)? = null
    private var anchor: View? = null
    private var current = 1.0f
    private val popup = bubblePopup(this) { onPopupDismissed() }

    /** 档位 → (行, 倍速文字) */
    private val options = listOf(
        0.5f to binding.tvRate050, 0.75f to binding.tvRate075, 1.0f to binding.tvRate100,
        1.25f to binding.tvRate125, 1.5f to binding.tvRate150, 2.0f to binding.tvRate200,
    )

    /**
     * This block must follow options. Each row is matched to a rate by index, so row i sets
     * options[i], and the two lists have to stay in the same order.
     */
    init {
        orientation = VERTICAL
        listOf(binding.row050, binding.row075, binding.row100, binding.row125, binding.row150, binding.row200)
            .forEachIndexed { i, row -> row.setOnClickListener { onRateOptionClick(options[i].first) } }
    }

    private var dismissedAt = 0L

    /**
     * A tap on the anchor first closes the bubble as an outside touch; counting the bubble as
     * showing for a moment after that makes the same tap's click close it instead of reopening.
     */
    val isPopupShowing: Boolean get() = popup.isShowing || SystemClock.uptimeMillis() - dismissedAt < BUBBLE_TAP_GRACE_MS

    /** 高亮当前倍速（按 0.01 容差匹配）。 */
    fun setCurrent(rate: Float) {
        current = rate
        // The tolerance lets a stored rate such as 0.7500001 still light the 0.75 row; a rate
        // outside the six, such as 1.1, lights none.
        options.forEach { (r, tv) -> tv.setTextColor(if (abs(r - rate) < 0.01f) BUBBLE_PICKED_COLOR else Color.WHITE) }
    }

    fun showAboveAnchor(anchor: View) {
        this.anchor = anchor
        showBubbleAbove(popup, this, anchor)
    }

    fun dismiss() { if (popup.isShowing) popup.dismiss() }

    /** 点选一档：先收起再回调，回调方可直接改速度。 */
    fun onRateOptionClick(rate: Float) {
        setCurrent(rate)
        dismiss()
        onPick?.invoke(rate)
    }

    /** 气泡收起：锚点按钮取消选中态。 */
    fun onPopupDismissed() {
        dismissedAt = SystemClock.uptimeMillis()
        anchor?.isSelected = false
    }
}

/** 气泡因点外部收起后，同一次点按仍算“显示中”的时长（ms） */
internal const val BUBBLE_TAP_GRACE_MS = 300L

/** 气泡选中项文字色 */
internal val BUBBLE_PICKED_COLOR = Color.parseColor("#FFB206")

/** 气泡用的 PopupWindow：点外部收起，透明底（背景由气泡布局自带）。 */
internal fun bubblePopup(content: View, onDismiss: () -> Unit) =
    PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener { onDismiss() }
    }

/** 在锚点正上方、水平居中弹出气泡，锚点置为选中态。 */
internal fun showBubbleAbove(popup: PopupWindow, content: View, anchor: View) {
    if (popup.isShowing || !anchor.isAttachedToWindow) return
    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    val loc = IntArray(2).also { anchor.getLocationInWindow(it) }
    // Centres the bubble over the anchor: an anchor at x 200 with width 100 and a 160-wide bubble
    // gives 200 + (100 - 160) / 2 = 170. The bubble's bottom meets the anchor's top, and both
    // coordinates are clamped at 0 near the window edge.
    val x = loc[0] + (anchor.width - content.measuredWidth) / 2
    val y = loc[1] - content.measuredHeight
    anchor.isSelected = true
    popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x.coerceAtLeast(0), y.coerceAtLeast(0))
}
