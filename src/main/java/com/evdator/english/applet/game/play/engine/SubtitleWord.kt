/*
 * Wraps a word's JSON object, reading text fields on every access, alongside mutable quiz, option
 * and result state.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.core.getStr
import com.google.gson.JsonObject

class SubtitleWord(val raw: JsonObject) {
    var quiz: QuestionItem? = null
    /**
     * Read-only view; only markResult changes it, and only to true.
     */
    val isResult get() = _isResult
    private var _isResult: Boolean = false
    var wordIndex: Int = 0
    var opt: List<WordOption> = ArrayList()
    val contextWordId: String get() = raw.getStr("contextWordId")
    val english: String get() = raw.getStr("english")
    val partSpeech: String get() = raw.getStr("partSpeech")

    val plainWord: String get() = GameDataParser.chineseText(raw)
    var newType: String = ""

    fun markResult() {
        _isResult = true
    }
}
