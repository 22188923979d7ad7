/*
 * A predicate that casts its argument to Pair and is true when the first element is this exact
 * SubtitleLine instance; both kind branches compare identity alike.
 */
package com.evdator.english.applet.game.play.subtitle

import com.evdator.english.applet.game.play.engine.SubtitleLine

class SubtitleObjMatcher(
    val subtitleObj: SubtitleLine,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val pair = arg as Pair<*, *>
        return when (kind) {
            0 -> pair.first === subtitleObj
            else -> pair.first === subtitleObj
        }
    }
}
