package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.modes.BlankModePlugin

/** 创建 BlankModePlugin 的工厂 */
internal object BlankModeFactory : () -> GameController {
    /**
     * Returns a new plugin on every call, typed as GameController.
     */
    override fun invoke(): GameController {
        return BlankModePlugin()
    }
}
