/*
 * Waits half a second, then applies the reset timeout without starting the timer.
 */
package com.evdator.english.applet.game.play

import kotlinx.coroutines.delay

/**
 * [doWrongOver] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.doWrongOver() {
    delay(500L)
    applyResetTimeout(startTimer = false)
}
