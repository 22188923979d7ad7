/*
 * Only for segment dialogs, reloads gameProgress, using an empty object when it is null, then
 * refreshes the award; any failure, including one from updateAward, is ignored.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.game.play.engine.GameRepository
import com.google.gson.JsonObject

/**
 * [doShow] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.doShow() {
    try {
        if (type == "segment") {
            gameProgress = GameRepository.gameProgress(activity) ?: JsonObject()
        }
        updateAward()
    } catch (t: Throwable) {
        // 失败时忽略
    }
}
