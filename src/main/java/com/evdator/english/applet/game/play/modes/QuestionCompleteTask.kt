package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.game.play.engine.GameRepository
import login.LoginStorage

class QuestionCompleteTask(private val dialog: GameQuestionDialog) {
    suspend fun run() {
        // Any failing step is swallowed and skips the rest, so refreshSummary may not run.
        runCatching {
            dialog.setGameProgress(
                GameRepository.gameProgress(dialog.host.activity) ?: com.google.gson.j()
            )
            dialog.setSecondProp(com.bumptech.glide.d_2.S(LoginStorage.read("secondProp")))
            dialog.refreshSummary()
        }
    }
}
