/*
 * A Runnable that does one of three follow-ups chosen by kind: hiding a frame, calling
 * openBoxOrPlay, or placing the heart and prop award icons along the segment progress bar's
 * parent.
 */
package com.evdator.english.applet.game.play.modes

import android.view.View
import android.widget.FrameLayout
import com.evdator.english.applet.databinding.ViewGameTopSegmentBinding

/**
 * kind fixes target's type: 0 FrameLayout, 1 SegmentLikePlugin, otherwise ViewGameTopSegmentBinding.
 */
class SegmentTaskRunnable(kind: Int, target: Any) : Runnable {
    val kind = kind
    val target = target
    override fun run() {
        when (kind) {
            0 -> {
                (target as FrameLayout).apply { visibility = View.GONE }
            }
            1 -> {
                (target as SegmentLikePlugin).openBoxOrPlay()
            }
            else -> {
                // Before layout every left and width reads zero, so both icons get a translation
                // of 0.
                val b = target as ViewGameTopSegmentBinding
                // 奖励图标定位到进度条父视图宽度的 28% / 62% 处：用图标自身的布局偏移 + translation
                val c = b.ivSegProgress.parent as android.view.View
                // Example: parent left 40 and width 500, heart left 100 and width 20 give -60 +
                // 140 - 10 = 70.
                b.awardHeart.translationX =
                    (c.left - b.awardHeart.left).toFloat() + c.width * 0.28f - b.awardHeart.width / 2f
                b.awardProp.translationX =
                    (c.left - b.awardProp.left).toFloat() + c.width * 0.62f - b.awardProp.width / 2f
            }
        }
    }
}
