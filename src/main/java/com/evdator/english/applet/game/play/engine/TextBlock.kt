/*
 * Pairs a run of text with its inclusive index range.
 */
package com.evdator.english.applet.game.play.engine

data class TextBlock(val text: String, val range: IntRange) {
  override fun toString() = "Block(text=$text, range=$range)"
}
