/*
 * Reloads game progress and the stored secondProp array into the plugin, then calls
 * refreshSummary.
 */
package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.core.toJsonArray
import login.LoginStorage

class QuestionCompleteTask(private val dialog: SegmentModePlugin) {
    suspend fun run() {
        // Any exception, cancellation included, is swallowed and stops the remaining steps, so
        // refreshSummary runs only after both loads succeed.
        runCatching {
            dialog.gameProgress = GameRepository.gameProgress(dialog.host.activity)
            dialog.secondProps = LoginStorage.getString("secondProp").toJsonArray()
            dialog.refreshSummary()
        }
    }
}
