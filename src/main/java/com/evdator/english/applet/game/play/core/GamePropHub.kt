package com.evdator.english.applet.game.play.core

import com.tortator.applet.R
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.prop.PropEffectRegistry
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.subtitle.SubtitleView
import com.evdator.english.applet.word.WordParam
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Runs the game's props: binds the prop bar, runs each prop's usage flow, and
 * holds the effect handlers (Chinese subtitles, playback speed, "tip"
 * important-word reveal) that the prop bar pushes back through this hub.
 */
class GamePropHub(
  host: GameActivity,
  private val plugin: GameController,
) {
  internal val host: GameHost = host

  private val effects = PropEffectRegistry()

  // Word from the last important-word link; shown when the "tip" prop is used.
  private var importantWord = ""

  fun bindPropBar() {
    effects.register("chinese_srt", PropEffectAdapter(this, 0))
    effects.register("speed_0", PropEffectAdapter(this, 1))
    effects.register("speed_1", PropEffectAdapter(this, 2))
    effects.register("tip", PropEffectAdapter(this, 3))
    with(host.slots.getPropBar()) {
      plugin.reset()
      display = 1
      onDisableProp = { prop -> useProp(prop) }
      onUseProp = { }
      initData()
    }
  }

  fun useProp(prop: PropItem) {
    // A prop whose effect has no registered handler gets no toast and no effect.
    if (effects.hasEffect(prop.type)) {
      val text = host.activity.getString(R.string.game_prop_used_fmt, prop.name, prop.count)
      host.toast(text, 1500)
      effects.applyEffect(host, prop)
    }
  }

  /** Handles a subtitle link: a normal word opens the word card, an important word ("@" prefix) offers a prop. */
  fun onLinkClicked(view: SubtitleView, href: String) {
    var word = href.trim()
    var important = false
    if (word.startsWith("@")) {
      important = true
      // "@ cat" becomes "cat".
      word = word.substring(1).trim()
    }
    // A blank href, or "@" alone, returns before playback is paused.
    if (word.isEmpty()) return
    // Paused before any card or prop prompt; the word card's dismiss resumes it.
    host.pauseForWordCard()
    when {
      important -> {
        // Kept for the tip prop; each later important link replaces it.
        importantWord = word
        host.slots.getPropBar().useTipProp("答题后才会给出这个单词的含义，要使用道具提前知道含义吗？")
      }
      else -> {
        // scene is "question" when the English subtitle holds a question, else "subtitle".
        val hasQuestion = view.enSubtitleObj?.word != null
        host.showWordCard(
          WordParam(
            word, if (hasQuestion) "question" else "subtitle",
            (view.enSubtitleObj?.rawText ?: ""),
            (view.cnSubtitleObj?.rawText ?: "")
          ), { resumeAfterCard() })
      }
    }
  }

  internal fun showImportantWord(h: GameHost, prop: PropItem) {
    // Until an important word has been clicked, the tip prop shows nothing.
    if (importantWord.isNotEmpty()) {
      h.showWordCard(WordParam(importantWord, "subtitle"), { h.resumeAfterWordCard() })
    }
  }

  fun resumeAfterCard() {
    host.resumeAfterWordCard()
  }

  /** Switches playback speed, using a speed prop unless the target is the video's own speed or 1x. */
  fun applySpeed(f: Float) {
    // Speed cannot change while a dialog is open.
    if (host.isDialogOpen()) return
    // Rates within 0.01 count as equal: 1.005 against 1.0 is a no-op.
    if (abs(f - host.playbackRate) < EPS) return
    val base = host.curVideo()?.gradeRatio ?: 1.0f
    // Switching to the video's own speed or to 1x is free. With a default of 0.75, both 0.75 and
    // 1.0 cost nothing, while 1.25 needs speed_1.
    if (abs(f - base) < EPS || abs(f - 1.0f) < EPS) {
      applyPlaybackRate(f)
      return
    }
    // Direction is judged against the video's base speed, not the current rate: with base 1.0,
    // going from 1.5 down to 1.25 still uses speed_1.
    val up = f > base
    val type = if (up) "speed_1" else "speed_0"
    val prop = host.slots.getPropBar().findPropByType(type)
    // The prop needs a positive count and a non-empty id before it is consumed.
    if (prop != null && prop.count > 0 && prop.id.isNotEmpty()) {
      LoadingDialog.show(host.activity, "正在使用道具...")
      // The rate changes only after the server confirms the prop use; if it throws, the rate is
      // left as it was.
      host.scope.launch { runApplySpeed(prop, f, up) }
      return
    }
    host.toast(
      host.activity.getString(if (up) R.string.game_prop_lack_speed_up else R.string.game_prop_lack_speed_down),
      1500
    )
  }

  /**
   * Apply a playback rate right away: the player speed, the prop bar's display
   * and the control bar's speed.
   */
  fun applyPlaybackRate(f: Float) {
    // Stored first, because the speed props step from host.playbackRate.
    host.playbackRate = f
    host.videoCtl.setPlaybackRate(f)
    host.slots.getPropBar().playbackRate = f
    host.slots.getControlBar().setSpeed(f)
  }

  fun syncSubtitleMode(z: Boolean) {
    // With no current video, the video is treated as not low-score.
    val low = host.curVideo()?.isLowScore() == true
    host.slots.getControlBar().setSubtitleMode(z)
    // Chinese subtitles cost a prop unless the video allows them or they were bought.
    host.slots.getControlBar().setSubtitleCost(!low && !host.cnSrtPurchased)
    host.currentHolder()?.subtitleBlock?.setCnSrt(z)
  }

  fun applySubtitleMode(z: Boolean) {
    val low = host.curVideo()?.isLowScore() == true
    when {
      // Mode off: English only.
      !z -> {
        // Turning the mode off on a low-score video records that the user chose English.
        host.cnSrt = false; if (low) host.userForcedEn = true; syncSubtitleMode(false)
      }
      // Mode on for a video that allows Chinese.
      low -> {
        host.userForcedEn = false; syncSubtitleMode(true)
      }
      // Mode on with Chinese subtitles already bought.
      host.cnSrtPurchased -> {
        host.cnSrt = true; syncSubtitleMode(true)
      }
      // Otherwise unlock Chinese subtitles with the chinese_srt prop.
      else -> {
        val prop = host.slots.getPropBar().findPropByType("chinese_srt")
        if (prop != null && prop.count > 0 && prop.id.isNotEmpty()) {
          LoadingDialog.show(host.activity, "正在使用道具...")
          // cnSrt is set by unlockCnSubtitle once the prop use succeeds.
          host.scope.launch { runApplySubtitleMode(prop) }
        } else {
          host.toast(host.activity.getString(R.string.game_prop_lack_cn_srt), 1500) // no prop in the bar
        }
      }
    }
  }

  fun unlockCnSubtitle() {
    // Marked bought before the sync, so the subtitle cost shows as off.
    host.cnSrtPurchased = true
    host.userForcedEn = false
    host.cnSrt = true
    syncSubtitleMode(true)
  }

  companion object {
    private const val EPS = 0.01f
  }
}
