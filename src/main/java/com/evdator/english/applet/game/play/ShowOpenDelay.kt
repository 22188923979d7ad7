/*
 * Waits 500 ms, then plays the sound asset named after the box type, such as get/<boxType>.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.core.AudioPlayerPool
import kotlinx.coroutines.delay

/**
 * showOpen 的首段延迟后播放获得宝箱的音效
 */
internal suspend fun showOpenDelay(dialog: BoxModalDialog, boxType: String) {
    delay(500)
    AudioPlayerPool.playAsset(dialog.activity, "get/$boxType")
}
