package com.evdator.english.applet.game.play.modes

class SegmentInitTask(private val plugin: SegmentLikePlugin) {
    suspend fun run() {
        // Steps run in order; any exception skips the rest, including loadLevels.
        try {
            plugin.runSetup()
            plugin.resolveScope()
            plugin.refreshSummary()
            plugin.host.loadLevels(false)
        } catch (_: Exception) {
            // 初始化失败时静默忽略
        }
    }
}
