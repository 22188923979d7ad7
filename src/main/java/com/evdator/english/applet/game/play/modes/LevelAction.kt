/*
 * A deferred level-picker action that forwards payload to one of three GameModePlugin handlers,
 * selected by kind.
 */
package com.evdator.english.applet.game.play.modes


class LevelAction(kind: Int, owner: GameModePlugin, payload: com.google.gson.JsonObject?) : () -> Any? {
    val kind = kind
    val owner = owner
    val payload = payload
    override fun invoke(): Any? {
        // Kinds 0 and 1 accept a null payload; any other kind needs a non-null payload.
        when (kind) {
            0 -> owner.handleSeriesChange(payload)
            1 -> owner.handleGradeBookChange(payload)
            else -> owner.onBookSelected(payload!!)
        }
        return Unit
    }
}
