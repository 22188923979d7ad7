/*
 * Nests MarkKind, a four-value enum, inside an otherwise memberless class.
 */
package com.evdator.english.applet.game.play.engine

class SubtitleHtml {

    enum class MarkKind {
        MASK,
        REVEAL,
        KEY,
        UNCOVERED,
    }
}
