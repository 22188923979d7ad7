/*
 * After 1.5 seconds, clears the state of the two given words in the English and Chinese lists,
 * hides the message tip and re-renders the words.
 */
package com.evdator.english.applet.game.play

import android.view.View
import kotlinx.coroutines.delay

/**
 * [doWrongOverHighlight] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.doWrongOverHighlight(eWord: WordData, cWord: WordData) {
    delay(1500L)
    updateWordStates(eWord.contextWordId, "", enWords)
    updateWordStates(cWord.contextWordId, "", cnWords)
    binding.llMsgTip.visibility = View.INVISIBLE
    renderWords()
}
