package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.modes.KnowledgeModePlugin

/** 创建 KnowledgeModePlugin 的工厂 */
internal object KnowledgeModeFactory : () -> GameController {
    /**
     * Returns a new plugin on every call, typed as GameController.
     */
    override fun invoke(): GameController {
        return KnowledgeModePlugin()
    }
}
