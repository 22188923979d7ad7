/*
 * Reports use of the upgrade prop, re-reads game progress and passes the new box name and type to
 * onUpgraded before showing a success toast. onDone runs only after the 1.5 s toast time. Any
 * exception just dismisses the loading dialog and skips the remaining steps, including onDone.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.Icon
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.PropItem
import com.google.gson.JsonObject
import kotlinx.coroutines.delay

/**
 * 使用升级道具:上报使用、刷新游戏进度并提示升级结果
 */
internal suspend fun usePropFlow(
    dialog: BoxModalDialog,
    prop: PropItem,
    videoId: String,
    onUpgraded: (String, String) -> Unit,
    onDone: () -> Unit
) {
    try {
        val activity = dialog.activity
        GameRepository.propUse(activity, prop.id, videoId, prop.name, prop.type)
        val progress = GameRepository.gameProgress(activity) ?: JsonObject()
        AudioPlayerPool.playAsset(activity, "box/upgrade")
        onUpgraded(progress.getStr("boxName"), progress.getStr("boxType"))
        LoadingDialog.dismiss()
        UniToastHelper.show(activity, "道具使用成功，已升级为${progress.getStr("boxName")}", 1500, Icon.SUCCESS)
        delay(1500)
        onDone()
    } catch (e: Exception) {
        LoadingDialog.dismiss()
    }
}
