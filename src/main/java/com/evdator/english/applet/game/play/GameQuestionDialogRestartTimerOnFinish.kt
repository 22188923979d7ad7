/*
 * Waits half a second, then applies the reset timeout and starts the timer.
 */
package com.evdator.english.applet.game.play

import kotlinx.coroutines.delay

/**
 * [restartTimer] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.restartTimerOnFinish() {
    delay(500L)
    applyResetTimeout(startTimer = true)
}
