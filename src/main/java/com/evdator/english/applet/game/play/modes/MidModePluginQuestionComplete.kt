package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.core.LoadingDialog
import kotlinx.coroutines.withTimeout

internal suspend fun MidModePlugin.onQuestionCompleteFlow() {
        LoadingDialog.show(host.activity, "加载关卡中")
        // A failed or timed-out summary fetch must not block loading the levels.
        runCatching {
            withTimeout(5000L) { fetchSummary() }
            // Runs only when fetchSummary finishes within 5 s without throwing.
            refreshSummary()
        }
        host.loadLevels(true)
}
