package com.evdator.english.applet.game.play.prop

import com.bumptech.glide.d_2
import com.google.gson.j

class PropItem(val raw: j) {
    /**
     * id, name and type are re-read from raw on every access.
     */
    val id: String get() = d_2.g0(raw, "id")
    val name: String get() = d_2.g0(raw, "name")
    val type: String get() = d_2.g0(raw, "type")
    /**
     * count is read once. Later changes stay on this object and never reach raw.
     */
    var count: Int = d_2.I(raw, "count", 0)
    var desc2: String? = null
    var isHidden: Boolean = false
        private set
    var timeout: Boolean = false

    fun hide() {
        isHidden = true
    }
}
