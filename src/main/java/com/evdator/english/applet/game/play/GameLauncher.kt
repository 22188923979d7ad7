/*
 * Starts GameActivity with the game type and teaching stage as intent extras, plus an empty book
 * id.
 */
package com.evdator.english.applet.game.play

import android.content.Intent
import com.evdator.english.applet.core.BaseActivity

/**
 * 游戏启动器 — [GameActivity] 的启动入口。
 */
object GameLauncher {

    /**
     * @param type 游戏类型
     * @param eduStage 教学阶段
     */
    fun startGame(activity: BaseActivity, type: String?, eduStage: String = "") {
        // type may be null, and eduStage defaults to an empty string; bookId is always sent as an
        // empty string.
        val intent = Intent(activity, GameActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("eduStage", eduStage)
        intent.putExtra("bookId", "")
        activity.startActivity(intent)
    }
}
