/*
 * Fetches the prop list, takes the first prop of type reset and opens the use-confirm modal for
 * it. With no such prop or a zero count, a placeholder reset prop with count 0 is shown instead.
 * Both paths pass the same confirm callback and a close handler that settles with the current
 * timeout state.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.game.play.engine.GameRepository
import com.google.gson.JsonArray

/**
 * [showResetProp] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.showResetProp() {
    // A failed call or a non-array response becomes an empty list, which leads to the placeholder
    // branch.
    val arr = try {
        GameRepository.propList(activity, 1) as? JsonArray
    } catch (t: Throwable) {
        null
    } ?: JsonArray()
    val items = (0 until arr.size()).map { arr[it].asJsonObject }
    val prop = items.firstOrNull { getStringField(it, "type") == "reset" }
    // A missing or JSON-null count counts as 0.
    val count = prop?.get("count")?.takeIf { !it.isJsonNull }?.asInt ?: 0
    val onError = { settle(isTimeout) }
    if (prop != null && count > 0) {
        propModal.showUseConfirm(
            prop = PropParam(getStringField(prop, "type"), getStringField(prop, "id"), getStringField(prop, "name"), count, getStringField(prop, "desc"), timeout = isTimeout),
            source = getStringField(segment, "videoId"),
            isBackpack = false,
            onConfirmed = PlayCallback(this, 2),
            onClosed = onError,
        )
    } else {
        propModal.showUseConfirm(
            prop = PropParam("reset", "", "", 0, "", timeout = isTimeout),
            source = getStringField(segment, "videoId"),
            isBackpack = false,
            onConfirmed = PlayCallback(this, 2),
            onClosed = onError,
        )
    }
}
