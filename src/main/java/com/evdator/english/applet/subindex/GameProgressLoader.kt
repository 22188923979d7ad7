/*
 * Suspends on the activity's getGameProgress and returns its result unchanged.
 */
package com.evdator.english.applet.subindex

// 调用 [SubIndexActivity.getGameProgress] 获取游戏进度
internal class GameProgressLoader(
    private val activity: SubIndexActivity
) {
    suspend operator fun invoke() =
        activity.getGameProgress()
}
