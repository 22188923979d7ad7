/*
 * Reloads the plugin's game progress from GameRepository, then calls its start hook.
 */
package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.game.play.engine.GameRepository

class PageChangedTask(private val plugin: SegmentLikePlugin) {
    suspend fun run() {
        // Every exception, cancellation included, is swallowed; a failed load skips the hook.
        runCatching {
            plugin.gameProgress = GameRepository.gameProgress(plugin.host.activity)
            plugin.onStartHook()
        }
    }
}
