package com.evdator.english.applet.game.play.subtitle

/**
 * 字幕字号缩放。
 */
class SubtitleScale {
    /** 缩放方向 */
    enum class Dir { UP, DOWN }
}
