/*
 * Holds the names of reward-type tracking events and the current game mode, and sends box-claim
 * events through Tracker with the mode key and the box name joined by a hyphen.
 */
package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.net.Tracker

/**
 * 统一上报游戏「领取/奖励」类事件。
 *
 * 带二级名的事件 eventName = "模式-二级名"（由 [getModeKey] 取当前模式名，再拼二级名）。
 */
object RewardLogger {

    // —— 不带二级名 ——
    const val PREVIEW = "预习弹窗"
    const val PROP_USE = "使用道具"
    const val RESULT = "关卡结算"

    // —— 常见二级名 ——
    const val BOX_GET = "领取宝箱"
    const val DAILY_REWARD = "每日奖励"

    private var mode: String? = null

    fun setMode(mode: String?) { this.mode = mode }
    /**
     * mode stays null until setMode is called, and whatever is stored, null included, is passed to
     * GameModeRegistry.getModeName as is.
     */
    fun getModeKey(): String = GameModeRegistry.getModeName(mode)

    /** 领取宝箱 → "模式-宝箱名"。 */
    fun reportBoxOpen(boxName: String) = Tracker.track(BOX_GET, "${getModeKey()}-$boxName")
}
