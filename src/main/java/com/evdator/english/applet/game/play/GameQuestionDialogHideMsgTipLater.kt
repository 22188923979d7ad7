/*
 * Hides the message tip 1.5 seconds after the call; INVISIBLE keeps its layout space.
 */
package com.evdator.english.applet.game.play

import android.view.View
import kotlinx.coroutines.delay

/**
 * [hideMsgTipLater] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.hideMsgTipLater() {
    delay(1500L)
    binding.llMsgTip.visibility = View.INVISIBLE
}
