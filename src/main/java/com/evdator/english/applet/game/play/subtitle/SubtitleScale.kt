/*
 * Holds the subtitle font scale, which moves in 0.2 steps or is set directly, and is always
 * rounded to one decimal and clamped to 0.5–2.
 */
package com.evdator.english.applet.game.play.subtitle

/**
 * 字幕字号缩放。
 */
class SubtitleScale {
    /** 缩放方向 */
    enum class Dir { UP, DOWN }

    var value = DEFAULT
        private set

    fun step(dir: Dir): Float {
        val delta = if (dir == Dir.UP) STEP else -STEP
        // Rounding removes float drift, and clamping caps the result. Example: 1.9 UP gives
        // 2.1000001, which rounds to 2.1 and is clamped to 2.0.
        val next = (Math.round((value + delta) * 10) / 10f).coerceIn(MIN, MAX)
        value = next
        return value
    }

    fun setScale(next: Float) {
        value = (Math.round(next * 10) / 10f).coerceIn(MIN, MAX)
    }

    companion object {
        const val MIN = 0.5f
        const val MAX = 2f
        const val STEP = 0.2f
        const val DEFAULT = 1f
    }
}
