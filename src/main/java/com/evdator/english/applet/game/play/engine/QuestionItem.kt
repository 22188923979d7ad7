package com.evdator.english.applet.game.play.engine

import com.bumptech.glide.d_2
import com.google.gson.JsonObject

class QuestionItem(private val raw: JsonObject) {

    val uid: String get() = d_2.g0(raw, "uid")
    val rule: String get() = d_2.g0(raw, "rule")
    val anchor: JsonObject get() = d_2.M(raw, "anchor")
    /**
     * Elements that cannot be read as strings are dropped, so positions can shift. mapNotNull
     * builds an ArrayList, so the cast holds.
     */
    val options: ArrayList<String> get() = d_2.b(raw, "options").mapNotNull { runCatching { it.asString }.getOrNull() } as ArrayList<String>
    /**
     * This is -1 when no index is read.
     */
    val answerIndex: Int get() = d_2.I(raw, "answerIndex", -1)
    val kp: String get() = d_2.g0(raw, "kp")
    val explain: String get() = d_2.g0(raw, "explain")
    val pitfall: String get() = d_2.g0(raw, "pitfall")
    val example: String get() = d_2.g0(raw, "example")

    /**
     * Set by the caller and not taken from raw. Defaults are empty and 0.
     */
    var eventId: String = ""
    var askedAt: Long = 0L
}
