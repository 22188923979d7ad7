/*
 * Shows a popup above an anchor with two subtitle-mode rows and two font-size rows, using the same
 * bubblePopup and showBubbleAbove helpers as the speed bubble. Mode rows close the popup and then
 * report the pick, while size rows only report, so the bubble stays open. Dismissal clears the
 * anchor's selected state and stamps the time that isPopupShowing uses to turn an anchor tap into
 * a toggle.
 */
package com.evdator.english.applet.game.play.ui

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evdator.english.applet.databinding.ViewSubtitleBubbleBinding

/**
 * 字幕气泡：点字幕按钮时在其上方弹出，选「英文 / 双语」字幕（[onPick]，true=双语，选后收起），
 * 或放大 / 缩小字号（[onScale]，true=放大，气泡保持打开便于连点）。
 */
class SubtitleBubbleView(context: Context) : LinearLayout(context) {

    constructor(
        context: Context,
        anchor: View,
        onPickSubtitle: (Boolean) -> Unit,
        onScaleSubtitle: (Boolean) -> Unit,
    ) : this(context) {
        // These are set after the primary constructor has run. The click listeners from init read
        // onPick and onScale only when a row is tapped, so that order is enough.
        this.anchor = anchor
        onPick = onPickSubtitle
        onScale = onScaleSubtitle
    }

    private val binding = ViewSubtitleBubbleBinding.inflate(LayoutInflater.from(context), this)
    var onPick: ((Boolean) -> Unit)? = null
    var onScale: ((Boolean) -> Unit)? = null
    private var anchor: View? = null
    private val popup = bubblePopup(this) { onPopupDismissed() }

    init {
        orientation = VERTICAL
        binding.rowScaleUp.setOnClickListener { onScaleUpClick() }
        binding.rowScaleDown.setOnClickListener { onScaleDownClick() }
        binding.rowEn.setOnClickListener { onEnglishModeClick() }
        binding.rowBi.setOnClickListener { onBilingualModeClick() }
    }

    private var dismissedAt = 0L

    /**
     * A tap on the anchor first closes the bubble as an outside touch; counting the bubble as
     * showing for a moment after that makes the same tap's click close it instead of reopening.
     */
    val isPopupShowing: Boolean get() = popup.isShowing || SystemClock.uptimeMillis() - dismissedAt < BUBBLE_TAP_GRACE_MS

    /** 高亮当前模式；双语要消耗道具且当前不是双语时显示「道具」标签。 */
    fun updateModeLabels(bilingual: Boolean, costsProp: Boolean) {
        // Example: with bilingual false and costsProp true, the English row is coloured as picked
        // and the prop tag is shown. Once bilingual is on, the tag is hidden whatever costsProp
        // says.
        binding.tvModeBi.setTextColor(if (bilingual) BUBBLE_PICKED_COLOR else Color.WHITE)
        binding.tvModeEn.setTextColor(if (bilingual) Color.WHITE else BUBBLE_PICKED_COLOR)
        binding.tvUseBi.visibility = if (costsProp && !bilingual) View.VISIBLE else View.GONE
    }

    fun showAboveAnchor(anchor: View) {
        this.anchor = anchor
        showBubbleAbove(popup, this, anchor)
    }

    fun dismiss() { if (popup.isShowing) popup.dismiss() }

    /**
     * Size taps leave the popup open and do nothing when onScale is unset.
     */
    fun onScaleUpClick() { onScale?.invoke(true) }

    fun onScaleDownClick() { onScale?.invoke(false) }

    fun onEnglishModeClick() { dismiss(); onPick?.invoke(false) }

    fun onBilingualModeClick() { dismiss(); onPick?.invoke(true) }

    /** 气泡收起：锚点按钮取消选中态。 */
    fun onPopupDismissed() {
        dismissedAt = SystemClock.uptimeMillis()
        anchor?.isSelected = false
    }
}
