/*
 * Waits two seconds, closes the dialog, then finishes the hosting activity.
 */
package com.evdator.english.applet.game.play

import kotlinx.coroutines.delay

/**
 * [onResultNext] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.onResultNext() {
    delay(2000L)
    dismissDialog()
    activity.finish()
}
