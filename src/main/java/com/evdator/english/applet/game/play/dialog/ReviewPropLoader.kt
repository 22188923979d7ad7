/*
 * Refetches the prop list, keeps the review-type props on the dialog, toasts the remaining count
 * of the first one and shows the dialog again.
 */
package com.evdator.english.applet.game.play.dialog

import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.game.play.engine.GameRepository

class ReviewPropLoader(private val dialog: WordPreviewDialog) {
    suspend fun load() {
        try {
            // —— 预习道具（type=="review"） ——
            val resp = GameRepository.propList(dialog.activity, 1)
            dialog.reviewProps = resp.jsonObjects()
                .filter { it.getStr("type") == "review" }
            dialog.refreshReviewPropModels()
            // With no review prop, first() throws. The catch then swallows it, so no toast or show
            // happens, although reviewProps has already been replaced.
            val reviewCount = dialog.reviewProps.first().getInt("count", 0)
            UniToastHelper.show(dialog.activity, "预习道具-1，剩余${reviewCount}")
            dialog.showDialog()
        } catch (e: Throwable) { /* 忽略 */ }
    }
}
