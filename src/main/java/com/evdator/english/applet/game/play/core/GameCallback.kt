package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonObject

internal class GameCallback(
  private val owner: GameDialogHub,
  private val kind: Int, // 0 = next after the result dialog, 1 = word picked in the word-preview dialog
) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (kind) {
      // Kind 0 expects a String (a null next type goes on as "") and kind 1 a JsonObject.
      0 -> owner.onWordDone(value as String? ?: "")
      else -> {
        // Only the four fields below are read from the picked word object.
        val w = value as JsonObject
        val e = WordParam(
          w.getStr("word"),
          w.getStr("type"),
          w.getStr("enSubtitle"),
          w.getStr("cnSubtitle")
        )
        owner.showWordCard(e, null)
      }
    }
  }
}
