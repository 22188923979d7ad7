package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.modes.SegmentModePlugin

/** 创建 SegmentModePlugin 的工厂 */
internal object SegmentModeFactory : () -> GameController {
    /**
     * Returns a new plugin on every call, typed as GameController.
     */
    override fun invoke(): GameController {
        return SegmentModePlugin()
    }
}
