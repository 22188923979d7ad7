/*
 * Submits the answer on the IO dispatcher, then picks the next step. If every attempt failed, it
 * either finishes as over or clears the settling state. On success, it stores the result tagged
 * with the segment's dataId and adds the word count to a cache that expires at tomorrow. It then
 * shows the result for the mid type, opens the box modal at a segment's last index, or finishes
 * with a progress percentage.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.core.asObj
import com.evdator.english.applet.core.ExpiringCache
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * [saveAnswerParam] 的 invokeSuspend
 *
 */
internal suspend fun GameQuestionDialog.saveAnswerParam(
    isOver: Boolean,
    index: Int,
    answerParam: JsonObject,
    words: JsonArray,
) {
    val answered = withContext(Dispatchers.IO) { saveAnswerParamAnswered(answerParam) }

    // Once the host is leaving, nothing further runs, whether the submit succeeded or not.
    if (gameHost.isLeaving) return
    // null means every attempt threw.
    if (answered == null) {
        type
        getStringField(segment, "videoId")
        if (isOver) {
            answerResult = JsonObject()
            answerWords = JsonArray()
            finishWith(JsonObject().apply {
                addProperty("gProgress", 0)
                addProperty("segmentIndex", 0)
                addProperty("isOver", true)
            })
        } else {
            clearSettling()
        }
        return
    }

    try {
        // 保存答案、累加分段完成数、决定下一步
        val json = (answered.getOrNull() as JsonElement?).asObj()
        json.addProperty("dataId", getStringField(segment, "dataId"))
        answerResult = json
        answerWords = JsonArray()
        // The mid type shows the result straight away and skips the word count and the progress
        // steps.
        if (type == "mid") {
            showResult(null)
            return
        }
        // A missing or unparsable count starts at 0; for example, a stored 12 plus 5 words stores
        // 17.
        val oldCount = ExpiringCache.get("segmentWordsCount")?.toIntOrNull() ?: 0
        ExpiringCache.put(
            "segmentWordsCount",
            (oldCount + words.size()).toString(),
            ExpiringCache.secondsUntilTomorrow(),
        )
        val segmentCount = getIntField(segment, "segmentCount")
        // Reaching segmentCount while not over opens the box instead of finishing; an over answer
        // always takes the next branch.
        if (index == segmentCount && !isOver) {
            // 本段结束，打开宝箱弹窗
            boxModal?.showOpen(
                getStringField(gameProgress, "boxType"),
                getStringField(gameProgress, "boxName"),
                getStringField(segment, "videoId"),
            )
        } else if (isOver) {
            finishWith(JsonObject().apply {
                addProperty("gProgress", 0)
                addProperty("segmentIndex", 0)
                addProperty("isOver", true)
            })
        } else {
            // Progress is a percentage capped at 100: index 3 of 4 gives 75.0, and index 5 of 4
            // gives 100.0.
            val progress = if (index.toDouble() * 100 / segmentCount > 100) 100.0 else index.toDouble() * 100 / segmentCount
            finishWith(JsonObject().apply {
                addProperty("gProgress", progress)
                addProperty("segmentIndex", index)
                addProperty("isOver", false)
            })
        }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        type
        // A failure while handling a successful answer acts only if the dialog is still settling.
        if (!isSettling) return
        if (isOver) {
            finishWith(JsonObject().apply {
                addProperty("gProgress", 0)
                addProperty("segmentIndex", 0)
                addProperty("isOver", true)
            })
        } else {
            clearSettling()
        }
    }
}
