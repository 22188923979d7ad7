package com.evdator.english.applet.game.play.modes

import callbacks.ClickCallback

class LevelAction(kind: Int, owner: BlankModePlugin, payload: com.google.gson.j?) : ClickCallback {
    val kind = kind
    val owner = owner
    val payload = payload
    override fun invoke(): Any? {
        when (kind) {
            0 -> owner.handleSeriesChange(payload)
            1 -> owner.handleGradeBookChange(payload)
            else -> owner.onBookSelected(payload!!)
        }
        return Unit
    }
}
