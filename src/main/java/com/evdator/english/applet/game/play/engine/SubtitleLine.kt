/*
 * Carries a subtitle cue's timing and raw text plus mutable playback, word and markup state.
 */
package com.evdator.english.applet.game.play.engine

class SubtitleLine(
    val index: Int,
    var start: Double,
    val end: Double,
    val rawText: String,
) {
    var pauseEnd: Double = 0.0
    var replayStart: Double = 0.0
    var word: SubtitleWord? = null

    var trueHtml: String? = null

    /**
     * Defaults to empty, unlike nullable trueHtml.
     */
    var html: String = ""

    var baseMarks: List<SubtitleMark> = emptyList()
    var newType: String = ""
}
