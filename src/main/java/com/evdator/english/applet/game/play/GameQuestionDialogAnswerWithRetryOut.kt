/*
 * Calls GameRepository.answer up to ANSWER_ATTEMPTS times, stopping at the first success, and
 * returns it wrapped in a Result, or null when every attempt threw.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.engine.GameRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/**
 * [answerWithRetry] 的提交逻辑：最多尝试 3 次，失败时显示提交中
 *
 */
internal suspend fun GameQuestionDialog.answerWithRetryOut(param: JsonObject, shownLoading: Ref.BooleanRef): Result<Any?>? {
    var succeeded: Result<Any?>? = null
    for (attempt in 1..GameQuestionDialog.ANSWER_ATTEMPTS) {
        if (succeeded != null) break
        try {
            succeeded = Result.success(GameRepository.answer(activity, type, param))
        } catch (e: CancellationException) {
            // Cancellation is passed on rather than counted as a failed attempt.
            throw e
        } catch (e: Exception) {
            type
            // The caller's shared flag lets the loading dialog appear at most once, and never
            // while the host is leaving.
            if (!shownLoading.element && !gameHost.isLeaving) {
                shownLoading.element = true
                LoadingDialog.show(activity, "提交中")
            }
            // There is no wait after the last attempt, so with 3 attempts there are at most two
            // gaps.
            if (attempt < GameQuestionDialog.ANSWER_ATTEMPTS) delay(GameQuestionDialog.ANSWER_RETRY_GAP_MS)
        }
    }
    return succeeded
}
