/*
 * Once a second, rewrites the activity's bubbleTime with the time left until endTime and refreshes
 * the bubble; on expiry it clears the text, refreshes once more, nulls countdownJob and returns.
 */
package com.evdator.english.applet.subindex

import kotlinx.coroutines.delay

// 泡泡倒计时（会更新 [SubIndexActivity.bubbleTime] / [SubIndexActivity.updateBubble] / [SubIndexActivity.countdownJob]）
internal class CountDownTicker(
    private val endTime: Long,
    private val activity: SubIndexActivity
) {
    suspend operator fun invoke() {
        while (true) {
            val remaining = endTime - System.currentTimeMillis()
            if (remaining <= 0) {
                activity.bubbleTime = ""
                activity.updateBubble()
                activity.countdownJob = null
                break
            }
            // Example: 3,725,400 ms left gives 3725 seconds, so 01:02:05; hours are not wrapped.
            val totalSeconds = remaining / 1000
            val s = (totalSeconds % 60).toInt()
            val m = (totalSeconds / 60 % 60).toInt()
            val h = (totalSeconds / 3600).toInt()
            activity.bubbleTime = String.format("%02d:%02d:%02d失效", h, m, s)
            activity.updateBubble()
            delay(1000)
        }
    }
}
