/*
 * Decides whether today's reading progress earns a star or shield reward and, if it does, holds
 * the caller until the reward dialog is handled. A caller runs fetch() and passes its Result to
 * showAward(). fetch only throws on cancellation: a slow or failed request becomes a NONE award,
 * and a missing summary becomes an empty JsonObject. evaluate reads nothing from the instance,
 * only the summary and the starProp and shieldProp cache flags, so it can be called on its own.
 */
package com.evdator.english.applet.game.play.core

import android.os.SystemClock
import com.evdator.english.applet.core.getDouble
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.ExpiringCache
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.game.play.PropModalDialog
import com.evdator.english.applet.game.play.engine.GameRepository
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 每日奖励闸口：拉取学习进度、评估当日奖励（星星 / 护盾）并弹出领奖弹窗。
 *
 * 编排步骤：
 * 1. fetch():
 *    - GameRepository.studyProgress(inMainGame=true)
 *    - 超时 5 s / 任何异常 → summary = null（按无奖励放行）
 * 2. evaluate(): 根据 summary 判断奖励类型
 * 3. showAward(): 走 PropModalDialog
 */
class DailyRewardGate(private val activity: BaseActivity, val modeName: String?) {

    companion object {
        /**
         * Besides bounding the request, this value is the threshold for the timeout flag that
         * fetch logs.
         */
        const val FETCH_TIMEOUT_MS = 5_000L
        const val TOTAL_STAR = 5
        const val TOAST_MS = 3_000L
        const val TOAST_STAR = "领取成功！"
        const val TOAST_SHIELD = "护盾使用成功！今天不会掉级！"

        /** 根据 summary 判断应弹出的奖励；summary 为空或 level <= 0 时不发奖励。 */
        fun evaluate(summary: JsonObject?): Award {
            if (summary == null) return Award.NONE
            // toInt truncates, so a level of 0.9 counts as 0 and yields NONE.
            val level = summary.getDouble("level", 0.0).toInt()
            if (level <= 0) return Award.NONE

            val today = summary.getDouble("todayReadVolume", 0.0).toInt()
            val targetRv = summary.getDouble("targetReadVolume", 0.0).toInt()
            val saveRv = summary.getDouble("saveReadVolume", 0.0).toInt()
            // A zero or missing threshold turns that award off; for example today=30, targetRv=30,
            // saveRv=10 makes both hits true.
            val starHit = targetRv > 0 && today >= targetRv
            val shieldHit = saveRv > 0 && today >= saveRv

            // Star wins when both hit, and if its cache flag is already "true" the result is NONE
            // rather than a fallback to shield.
            return when {
                starHit -> {
                    // 缓存标记为 "true" 时不再弹窗
                    if (ExpiringCache.get("starProp") == "true") {
                        Award.NONE
                    } else {
                        Award.STAR
                    }
                }
                shieldHit -> {
                    // 缓存标记为 "true" 时不再弹窗
                    if (ExpiringCache.get("shieldProp") == "true") {
                        Award.NONE
                    } else {
                        Award.SHIELD
                    }
                }
                else -> Award.NONE
            }
        }
    }

    enum class Award { NONE, SHIELD, STAR }

    /** 评估结果：奖励类型与拉取到的原始 summary。 */
    data class Result(val award: Award, val summary: JsonObject)

    /**
     * Built on first use, which only happens once an award is not NONE, so a day without a reward
     * never creates the dialog.
     */
    val modal: PropModalDialog by lazy { PropModalDialog(activity) }

    /**
     * 拉取学习进度（inMainGame=true）。
     * 5 秒超时或任何异常 → summary=null, 由 [evaluate] 处理成 NONE。
     */
    suspend fun fetch(): Result {
        val startMs = SystemClock.elapsedRealtime()
        val summary: JsonObject? = try {
            withTimeoutOrNull(FETCH_TIMEOUT_MS) {
                GameRepository.studyProgress(activity, inMainGame = true)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        if (summary == null) {
            // A cost at or above the limit marks a timeout, and a quicker null means an exception
            // or a null result.
            val costMs = SystemClock.elapsedRealtime() - startMs
            SlsLogger.logWarn(
                "message" to "奖励闸 study/progress 失败或超时，按无奖励放行",
                "costMs" to costMs,
                "timeout" to (costMs >= FETCH_TIMEOUT_MS)
            )
        }
        val award = evaluate(summary)
        // Result needs a non-null summary, so a failed fetch carries an empty JsonObject; its
        // award is then always NONE, and showAward returns before reading it.
        return Result(award, summary ?: JsonObject())
    }

    /**
     * 弹对应弹窗. award == NONE 时不打扰用户直接放行；
     * 否则挂起，直到 [DailyRewardAction] 恢复协程。
     */
    suspend fun showAward(result: Result) {
        if (result.award == Award.NONE) { return }
        suspendCancellableCoroutine<Unit> { cont ->
            val isStar = result.award == Award.STAR
            // Missing fields read as 0 and fractions are truncated.
            val level = result.summary.getDouble("level", 0.0).toInt()
            val starCount = result.summary.getDouble("starCount", 0.0).toInt()
            val action = DailyRewardAction(result.award, this, cont)
            // Closing the dialog without its button runs the action too, so the caller goes on.
            modal.showDialog({ action.invoke() }, false) { _, content ->
                modal.fillDailyRewardContent(isStar, starCount, level, action, content)
            }
            // Cancelling the waiting coroutine closes the dialog so it does not outlive its
            // caller.
            cont.invokeOnCancellation { modal.dismissDialog() }
        }
    }

}
