/*
 * Claims a prop box for this video through the repository, plays the prop sound and shows any
 * gained props. It then stores the raw response under secondProp as a JSON array string and
 * settles the dialog with false after 3 seconds.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.PropListUtils
import login.LoginStorage
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * [addSecondProp] 的 invokeSuspend：领取道具、展示获得的道具并保存 secondProp
 *
 */
internal suspend fun GameQuestionDialog.addSecondProp() {
    try {
        val activity = activity
        val videoId = getStringField(segment, "videoId")
        val boxType = getStringField(gameProgress, "boxType")
        val boxName = getStringField(gameProgress, "boxName")
        val props: JsonElement? = GameRepository.propAdd(activity, videoId, boxType, boxName)
        // The list is trimmed by fitCapacity with 3 only for display; the untrimmed props element
        // is what gets stored below.
        val gained = PropListUtils.fitCapacity(PropListUtils.parseItems(props), 3)
        AudioPlayerPool.playAsset(activity, "get/prop")
        if (gained.isNotEmpty()) {
            propModal.showPropGain(
                ArrayList(gained.map { PropParam(it.type, it.id, it.name, it.count) }),
            ) {}
        }
        // 保存为 JSON 数组字符串
        val secondProp = when {
            // A null or JsonNull response becomes an empty array, a single object is wrapped into
            // a one-element array, and any other element becomes empty, so the stored string is
            // always an array.
            props == null || props is JsonNull -> JsonArray()
            props is JsonArray -> props.asJsonArray
            props is JsonObject -> JsonArray().apply { add(props.asJsonObject) }
            else -> JsonArray()
        }
        LoginStorage.putString("secondProp", secondProp.toString())
        delay(3000L)
        settle(false)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops; any other failure still ends with
        // settle(false), like the success path.
        throw e
    } catch (t: Throwable) {
        settle(false)
    }
}
