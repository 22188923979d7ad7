/*
 * Spends one Chinese-subtitle prop on the server and, once that call returns, lowers its count in
 * the prop bar, unlocks Chinese subtitles, shows a toast and flies the icon to the subtitle
 * column.
 */
package com.evdator.english.applet.game.play.core

import com.tortator.applet.R
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.PropIconResolver
import com.evdator.english.applet.game.play.prop.PropItem

/**
 * 中译字幕道具核心操作 — 先调用 propUse 接口消耗道具, 成功后解锁中译字幕并显示飞行动画; 任何异常只关闭加载框.
 */
internal suspend fun GamePropHub.runApplySubtitleMode(prop: PropItem) {
    try {
        // An exception here or in any later step goes to the catch, which only closes the loading
        // dialog; steps already done stay done.
        GameRepository.propUse(host.activity, prop.id, host.slots.getPropBar().videoId, prop.name, prop.type)
        LoadingDialog.dismiss()
        val ld = host.slots
        ld.getPropBar().decreaseCount(prop.id)
        unlockCnSubtitle()
        host.toast(host.activity.getString(R.string.game_prop_used_fmt, prop.name, prop.count), 1500L)
        host.playPropFly(PropIconResolver.resolve("chinese_srt"), host.slots.getControlBar().getSubtitleColumn())
    } catch (e: Exception) {
        LoadingDialog.dismiss()
    }
}
