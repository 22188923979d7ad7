package com.evdator.english.applet.game.play.engine

import com.bumptech.glide.g0
import com.google.gson.j

class SubtitleWord(val raw: j) {
    var quiz: QuestionItem? = null
    val isResult get() = _isResult
    /**
     * Only markResult sets this, and nothing resets it to false.
     */
    private var _isResult: Boolean = false
    var wordIndex: Int = 0
    var opt: List<WordOption> = ArrayList()
    /**
     * Computed from raw on every read; nothing here is cached.
     */
    val contextWordId: String get() = raw.g0("contextWordId")
    val english: String get() = raw.g0("english")
    val partSpeech: String get() = raw.g0("partSpeech")

    val plainWord: String get() = GameDataParser.getChineseText(raw)
    var newType: String = ""

    fun markResult() {
        _isResult = true
    }
}
