/*
 * Waits two seconds, then settles the dialog with expired set to false.
 */
package com.evdator.english.applet.game.play

import kotlinx.coroutines.delay

/**
 * [getOneHeart] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.getOneHeart() {
    delay(2000L)
    settle(expired = false)
}
