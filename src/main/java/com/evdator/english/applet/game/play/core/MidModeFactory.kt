package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.modes.MidModePlugin

/** 创建 MidModePlugin 的工厂 */
internal object MidModeFactory : () -> GameController {
    /**
     * Returns a new plugin on every call, typed as GameController.
     */
    override fun invoke(): GameController {
        return MidModePlugin()
    }
}
