/*
 * Spends one speed prop on the server and, only after that call returns, lowers its count in the
 * prop bar, changes the playback rate, shows a toast and flies the icon to the speed column.
 */
package com.evdator.english.applet.game.play.core

import com.tortator.applet.R
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.PropIconResolver
import com.evdator.english.applet.game.play.prop.PropItem

/**
 * 倍速道具核心操作 — 先调用 propUse 接口消耗道具, 成功后切换倍速并显示飞行动画; 任何异常只关闭加载框.
 */
internal suspend fun GamePropHub.runApplySpeed(prop: PropItem, targetSpeed: Float, isSpeedUp: Boolean) {
    try {
        // If propUse throws, no local state changes and the catch only closes the loading dialog.
        GameRepository.propUse(host.activity, prop.id, host.slots.getPropBar().videoId, prop.name, prop.type)
        LoadingDialog.dismiss()
        val ld = host.slots
        ld.getPropBar().decreaseCount(prop.id)
        applyPlaybackRate(targetSpeed)
        host.toast(host.activity.getString(R.string.game_prop_used_fmt, prop.name, prop.count), 1500L)
        // isSpeedUp only picks the icon key; the rate itself comes from targetSpeed.
        val speedKey = if (isSpeedUp) "speed_1" else "speed_0"
        host.playPropFly(PropIconResolver.resolve(speedKey), host.slots.getControlBar().getSpeedColumn())
    } catch (e: Exception) {
        LoadingDialog.dismiss()
    }
}
