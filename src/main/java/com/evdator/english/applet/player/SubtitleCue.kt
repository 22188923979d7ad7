/*
 * Holds one timed subtitle cue carrying a single line of text.
 */
package com.evdator.english.applet.player

data class SubtitleCue(val start: Double, val end: Double, val text: String)
