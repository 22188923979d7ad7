package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.modes.BlankModePlugin

/** 创建 BlankModePlugin 的工厂 */
internal object GameModeRegistryFactories1 : () -> Any {
    /**
     * Returns a new plugin on every call, typed as Any.
     */
    override fun invoke(): Any {
        return BlankModePlugin()
    }
}
