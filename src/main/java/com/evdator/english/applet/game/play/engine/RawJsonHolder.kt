/*
 * Exposes its JSON object and reads kp from it on each access.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.core.getStr
import com.google.gson.JsonObject

class RawJsonHolder(val raw: JsonObject) {
    val kp: String get() = raw.getStr("kp")
}
