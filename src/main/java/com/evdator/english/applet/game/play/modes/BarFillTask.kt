/*
 * Runnable that is posted to a view's queue, so it reads the parent's width after layout. Mode 0
 * sets the fill bar's width to the given percent of the parent's width. Any other mode moves the
 * shield so that its centre sits at that percent along the parent.
 */
package com.evdator.english.applet.game.play.modes

import android.view.View
import com.evdator.english.applet.databinding.ViewGameTopMidBinding

/** 阅读量进度条：mode 0 设置填充宽度，其他 mode 按百分比定位护盾。 */
class BarFillTask(
    val binding: ViewGameTopMidBinding, val percent: Double, val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val parentView = binding.vMidFill.parent as View
                val lp = binding.vMidFill.layoutParams
                // For example, a parent 300px wide at 40 percent gives a fill 120px wide. A
                // negative result is clamped to 0.
                lp.width = (parentView.width * percent / 100).toInt().coerceAtLeast(0)
                binding.vMidFill.layoutParams = lp
            }

            else -> {
                val parentView = binding.vMidFill.parent as View
                binding.midShield.translationX =
                    (parentView.left - binding.midShield.left).toFloat() + (parentView.width * percent / 100).toFloat() - (binding.midShield.width) / 2f
            }
        }
    }
}
