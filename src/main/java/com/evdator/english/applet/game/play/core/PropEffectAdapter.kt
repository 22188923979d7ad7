/*
 * Applies a confirmed prop to GamePropHub by kind: 0 unlocks Chinese subtitles, 1 and 2 step the
 * rate by 0.25 within 0.5–2x (0.6 goes down to 0.5), and any other kind shows the important word.
 */
package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.prop.PropCallback
import com.evdator.english.applet.game.play.prop.PropItem

internal class PropEffectAdapter(
  private val owner: GamePropHub,
  private val kind: Int, // 0 chinese_srt, 1 speed_0, 2 speed_1, 3 tip
) : PropCallback {
  override fun onResult(target: Any?, prop: PropItem) {
    val host = target as GameHost
    when (kind) {
      0 -> owner.unlockCnSubtitle()
      1 -> owner.applyPlaybackRate(maxOf(0.5f, host.playbackRate - 0.25f))
      2 -> owner.applyPlaybackRate(minOf(2f, host.playbackRate + 0.25f))
      else -> owner.showImportantWord(host, prop)
    }
  }
}
