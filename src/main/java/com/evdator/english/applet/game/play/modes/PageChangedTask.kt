package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.game.play.engine.GameRepository

class PageChangedTask(private val plugin: AuthViewBinder) {
    suspend fun run() {
        // Failures are swallowed; onStartHook is skipped if reading progress throws.
        runCatching {
            plugin.setGameProgress(GameRepository.gameProgress(plugin.host.activity) ?: com.google.gson.j())
            plugin.onStartHook()
        }
    }
}
