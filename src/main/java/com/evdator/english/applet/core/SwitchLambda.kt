/*
 * Maps an argument to a result by kind number. The kinds cover byte-to-hex formatting, the
 * formatting helpers of GainActivity and WordTableActivity, a TextBlock built from a regex match,
 * and string fields of a SubtitleLine. The argument is cast to the type its kind expects, so a
 * mismatched argument throws ClassCastException.
 */
package com.evdator.english.applet.core

import com.evdator.english.applet.game.book.WordTableActivity
import com.evdator.english.applet.game.play.PropParam
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.engine.TextBlock
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.gain.GainActivity

/**
 * 按 kind 分派的 Function1 实现，不捕获任何外部变量。
 */
class SwitchLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Negative bytes print as their unsigned value, so -1 gives "ff" and 10 gives "0a".
        0 -> String.format("%02x", p1 as Byte)
        1 -> String.format("%02x", p1 as Byte)
        2 -> String.format("%02x", p1 as Byte)
        3 -> { val name = p1 as Int }
        4 -> GainActivity.formatPair(p1 as Pair<*, *>)
        5 -> WordTableActivity.formatDefinitionPair(p1 as Pair<*, *>)
        6 -> { val prop = p1 as PropParam }
        7 -> { val rows = p1 as List<*> }
        8 -> { val prop = p1 as PropItem }
        9 -> { val m = p1 as MatchResult; TextBlock(m.value, m.range) }
        10 -> (p1 as SubtitleLine).pauseEnd.toString()
        11 -> (p1 as SubtitleLine).index.toString()
        // For start 3 and end 7 this gives "3-7".
        12 -> (p1 as SubtitleLine).let { ss -> ss.start.toString() + "-" + ss.end }
        // Gives an empty string when the line has no word or the word has no newType.
        13 -> (p1 as SubtitleLine).let { ss -> ss.word?.newType ?: "" }
        else -> { val prop = p1 as PropItem }
    }
}
