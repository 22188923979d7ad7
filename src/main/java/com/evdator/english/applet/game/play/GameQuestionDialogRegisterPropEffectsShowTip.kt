/*
 * After half a second, shows the hint overlay with the word's English and Chinese text, then
 * closes it three seconds later.
 */
package com.evdator.english.applet.game.play

import kotlinx.coroutines.delay

/**
 * [registerPropEffects] 的 invokeSuspend，显示提示道具浮层并 3s 后自动关闭
 *
 */
internal suspend fun GameQuestionDialog.registerPropEffectsShowTip(word: WordData) {
    delay(500L)
    propModal.showDialog(customize = HintContentBuilder(propModal, word.englishText, word.chineseText))
    delay(3000L)
    propModal.dismissDialog()
}
