package com.evdator.english.applet.game.play.engine

/** A phrase located in the cleaned text. */
data class LocatedMatch(val range: IntRange, val text: String, val fallback: Boolean) {
  /**
   * text equals cleaned.substring(range.first, range.last + 1), so its length is range.last -
   * range.first + 1.
   */
  override fun toString() = "Located(range=$range, text=$text, fallback=$fallback)"
}
