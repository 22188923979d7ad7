package com.evdator.english.applet.game.play.engine

import com.bumptech.glide.d_2
import com.google.gson.JsonObject

class RawJsonHolder(val raw: JsonObject) {
    /**
     * Read from raw on each access, so changes to raw show through.
     */
    val kp: String get() = d_2.g0(raw, "kp")
}
