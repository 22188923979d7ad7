/*
 * Builds the play-screen dialogs lazily and routes their callbacks: a word picked in the preview
 * dialog returns through GameCallback kind 1 to showWordCard, and the result dialog's next returns
 * through kind 0 to onWordDone. showResultDialog stores a one-shot continuation that onWordDone
 * consumes, and levels are reloaded when none is set. showNarratorTip raises a flag that the
 * preview dialog's dismiss handler checks to resume playback once. Every show call first dismisses
 * the control bar's bubbles.
 */
package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.dialog.GameResultDialog
import com.evdator.english.applet.game.play.dialog.WordPreviewDialog
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.net.Tracker
import com.evdator.english.applet.word.WordModalDialog
import com.evdator.english.applet.word.WordParam

/**
 * Owns the modals used while playing: the word card, the word-preview dialog
 * and the level-result dialog.
 */
class GameDialogHub(
  host: GameActivity,
  internal val plugin: GameController
) {
  private val host: GameHost = host

  val wordModal by lazy { createWordModal() }
  val wordPreviewModal by lazy { createWordPreviewModal() }
  val gameResultModal by lazy { createGameResultModal() }
  private var narratorTipOpen = false
  /**
   * Set by showResultDialog and cleared by onWordDone before it runs, so each stored continuation
   * fires at most once.
   */
  private var resultOnNext: ((String) -> Unit)? = null

  fun showNarratorTip(v: PlayItemData) {
    LoadingDialog.show(host.activity, "单词加载中...")
    val s = RewardLogger.getModeKey() + "-预习弹窗"
    Tracker.track("预习弹窗", s)
    narratorTipOpen = true
    host.slots.getControlBar().dismissBubbles()
    plugin.playVideo(v)
    wordPreviewModal.show(v) { onNarratorEnd(v) }
  }

  fun showResultDialog(s1: String?, resultOnNext: ((String) -> Unit)?) {
    val s2 = RewardLogger.getModeKey() + "-结算弹窗"
    Tracker.track("关卡结算", s2)
    this.resultOnNext = resultOnNext
    host.slots.getControlBar().dismissBubbles()
    gameResultModal.showResult(s1)
  }

  // ---------- plugin / pause helpers ----------

  private fun stopPlugin() = plugin.release()

  private fun resumeOrPlay() {
    // Past the narrator end the player seeks back rather than playing: with end 12 and position 15
    // it seeks to 12, while an end of 0 or less always plays.
    val d = host.curVideo() ?: return
    val end = d.getNarratorEnd()
    if (end > 0 && host.videoCtl.getPositionSeconds() > end) host.videoCtl.seekTo(end) else host.play()
  }

  // ---------- dialogs ----------

  internal fun onWordDone(s: String) {
    val cb = resultOnNext
    // Cleared before the call, so a repeated next with no new continuation reloads the levels
    // instead.
    resultOnNext = null
    if (cb != null) cb.invoke(s) else host.loadLevels(true)
  }

  private fun createWordModal(): WordModalDialog {
    return WordModalDialog(host.activity, { host.resumeAfterWordCard() }, { stopPlugin() })
  }

  private fun createWordPreviewModal(): WordPreviewDialog {
    return WordPreviewDialog(host.activity, GameCallback(this, 1), {
      if (narratorTipOpen) {
        // Only the first dismiss after showNarratorTip resumes playback, 300 ms later; other
        // dismisses leave it alone.
        narratorTipOpen = false
        host.handler.postDelayed({ resumeOrPlay() }, 300L)
      }
    })
  }

  private fun createGameResultModal(): GameResultDialog {
    return GameResultDialog(host.activity, { s, next ->
      runAfterReward(this, s.orEmpty(), next)
    }, GameCallback(this, 0))
  }

  companion object {
    @JvmStatic
    fun runAfterReward(hub: GameDialogHub, s: String, next: () -> Unit) {
      // Special results go on at once; the others wait for the reward animation.
      if (s != "completerating" && s != "allcompleted") hub.host.afterAnimationReward(next) else next()
    }
  }

  // ---------- word card ----------

  fun showWordCard(param: WordParam, onDismiss: (() -> Unit)?) {
    host.slots.getControlBar().dismissBubbles()
    wordModal.show(param, onDismiss)
  }
}
