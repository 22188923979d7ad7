package com.evdator.english.applet.game.play.dialog

import com.bumptech.glide.d_2
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.game.play.engine.GameRepository

class ReviewPropLoader(private val dialog: WordPreviewDialog) {
    suspend fun load() {
        try {
            // —— 预习道具（type=="review"） ——
            val resp = GameRepository.propList(dialog.activity, 1)
            // Only entries whose type is "review" are kept.
            dialog.reviewProps = d_2.N(resp)
                .filter { d_2.g0(it, "type") == "review" }
            dialog.refreshReviewPropModels()
            // With no review prop, first() throws and the catch swallows it, so neither the toast
            // nor the dialog appears.
            val reviewCount = d_2.I(dialog.reviewProps.first(), "count", 0)
            UniToastHelper.show(dialog.activity, "预习道具-1，剩余${reviewCount}")
            dialog.showDialog()
        } catch (e: Throwable) { /* 忽略 */ }
    }
}
