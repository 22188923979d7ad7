/*
 * Holds one timed subtitle cue with English and Chinese text.
 */
package com.evdator.english.applet.player

data class BilingualSubtitleCue(
    val start: Double,
    val end: Double,
    val en: String,
    val cn: String
)
