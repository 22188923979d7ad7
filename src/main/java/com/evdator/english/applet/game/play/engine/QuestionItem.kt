/*
 * Wraps one question's JSON. Each getter reads raw on every access, so options is rebuilt on each
 * call. eventId and askedAt are mutable and not backed by raw.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getObj
import com.evdator.english.applet.core.getStr
import com.google.gson.JsonObject

class QuestionItem(private val raw: JsonObject) {

    val uid: String get() = raw.getStr("uid")
    val rule: String get() = raw.getStr("rule")
    val anchor: JsonObject get() = raw.getObj("anchor")
    /**
     * Elements whose asString throws, such as nested arrays, are skipped rather than failing.
     */
    val options: ArrayList<String> get() = raw.getArr("options").mapNotNull { runCatching { it.asString }.getOrNull() } as ArrayList<String>
    /**
     * Passes -1 as the fallback index.
     */
    val answerIndex: Int get() = raw.getInt("answerIndex", -1)
    val kp: String get() = raw.getStr("kp")
    val explain: String get() = raw.getStr("explain")
    val pitfall: String get() = raw.getStr("pitfall")
    val example: String get() = raw.getStr("example")

    var eventId: String = ""
    var askedAt: Long = 0L
}
