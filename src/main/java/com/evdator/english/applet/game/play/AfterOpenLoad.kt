/*
 * Decides where the flow goes after a box is opened: it fetches study progress, then game
 * progress, and calls the dialog's onNext, onAllCompleted or onCompleteRating. A failure in either
 * fetch removes the overlay and falls back to onNext. CancellationException is rethrown so a
 * cancelled coroutine stops instead of moving on.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.game.play.engine.GameRepository
import com.google.gson.JsonObject
import login.LoginStorage
import kotlin.coroutines.cancellation.CancellationException

/**
 * 开箱后的判定:读取学习进度与游戏进度,决定进入下一关、全部完成或评价页
 */
internal suspend fun afterOpenLoad(dialog: BoxModalDialog) {
    val sp = try {
        GameRepository.studyProgress(dialog.activity, false) ?: JsonObject()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        dialog.removeOverlay(); dialog.onNext?.invoke(); return
    }
    val progress = try {
        GameRepository.gameProgress(dialog.activity)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        dialog.removeOverlay(); dialog.onNext?.invoke(); return
    }
    try {
        val gProg: JsonObject = progress ?: JsonObject()
        dialog.removeOverlay()
        val boxType = gProg.getStr("boxType")
        // Only boxType "none" leaves the box chain. All-completed then needs hasLevel stored as
        // the string "true" and a level above 0. A level of 0, or a missing level read as the
        // default 0, goes to rating.
        if (boxType == "none") {
            val hasLevel = LoginStorage.getString("hasLevel") == "true"
            val level = sp.getInt("level", 0)
            if (hasLevel && level > 0) {
                dialog.onAllCompleted?.invoke()
            } else {
                dialog.onCompleteRating?.invoke()
            }
        } else {
            dialog.onNext?.invoke()
        }
    } catch (e: Exception) {
        dialog.removeOverlay(); dialog.onNext?.invoke()
    }
}
