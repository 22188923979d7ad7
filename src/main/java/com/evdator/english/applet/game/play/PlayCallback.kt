/*
 * Wraps a dialog as a one-argument function so it can be passed wherever a result lambda is
 * expected; the result's runtime type must match the kind fixed at construction, or the cast
 * throws.
 */
package com.evdator.english.applet.game.play

import com.tortator.applet.R
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.game.play.prop.PropItem

/**
 * 对话框交互回调，按 kind 分发：
 * 0 处理字符串结果，1 使用道具，其余提示道具已使用并重新开始本轮。
 */
class PlayCallback(
    private val dialog: GameQuestionDialog,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> dialog.onResultNext(result as String)
            1 -> dialog.useProp(result as PropItem)
            else -> {
                // A null result passes this nullable cast but then fails at the non-null assertion
                // below.
                val propParam = result as PropParam?
                UniToastHelper.showToast(
                    dialog.activity,
                    dialog.activity.getString(
                        R.string.game_prop_used_fmt,
                        propParam!!.name,
                        // 剩余数量不显示为负数
                        (propParam.count - 1).coerceAtLeast(0),
                    ),
                )
                // Runs only after the toast is shown.
                dialog.restartRound()
            }
        }
    }
}
