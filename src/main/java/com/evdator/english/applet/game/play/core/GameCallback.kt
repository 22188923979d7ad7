package com.evdator.english.applet.game.play.core

import com.bumptech.glide.d_2
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonObject

internal class GameCallback(
  private val owner: GameDialogHub,
  private val kind: Int, // 0 = next after the result dialog, 1 = word picked in the word-preview dialog
) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (kind) {
      // Kind 0 expects a String and kind 1 a JsonObject; any other value makes the cast throw.
      0 -> owner.onWordDone(value as String)
      else -> {
        // Only the four fields below are read from the picked word object.
        val w = value as JsonObject
        val e = WordParam(
          d_2.g0(w, "word"),
          d_2.g0(w, "type"),
          d_2.g0(w, "enSubtitle"),
          d_2.g0(w, "cnSubtitle")
        )
        owner.showWordCard(e, null)
      }
    }
  }
}
