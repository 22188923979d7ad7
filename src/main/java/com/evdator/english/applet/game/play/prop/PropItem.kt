/*
 * Wraps one prop's JSON: id, name and type are read from raw on every access, while count starts
 * from raw and then changes only locally.
 */
package com.evdator.english.applet.game.play.prop

import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.google.gson.JsonObject

class PropItem(val raw: JsonObject) {
    val id: String get() = raw.getStr("id")
    val name: String get() = raw.getStr("name")
    val type: String get() = raw.getStr("type")
    var count: Int = raw.getInt("count", 0)
    var desc2: String? = null
    var isHidden: Boolean = false
        private set
    var timeout: Boolean = false

    fun hide() {
        isHidden = true
    }
}
