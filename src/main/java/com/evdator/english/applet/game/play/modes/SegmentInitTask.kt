package com.evdator.english.applet.game.play.modes

import kotlinx.coroutines.CancellationException

class SegmentInitTask(private val plugin: SegmentLikePlugin) {
    suspend fun run() {
        // Steps run in order; an exception skips the rest of the setup, but the levels still load
        // (RequestClient has already shown the request's failure).
        try {
            plugin.runSetup()
            plugin.resolveScope()
            plugin.refreshSummary()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // 初始化失败时静默忽略
        }
        plugin.host.loadLevels(false)
    }
}
