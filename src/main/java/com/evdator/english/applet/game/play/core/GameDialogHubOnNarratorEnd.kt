/*
 * Hands the narrated item to the plugin's loadAsync and suspends until that call returns.
 */
package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.engine.PlayItemData

/**
 * onNarratorEnd —— 朗读结束后的协程体：把当前答题项交给模式插件的 loadAsync 处理，不触碰 UI。
 */
suspend fun GameDialogHub.onNarratorEnd(data: PlayItemData) {
    plugin.loadAsync(data)
}
