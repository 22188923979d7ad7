/*
 * Immutable pair of a text string and one word string.
 */
package com.evdator.english.applet.game.play.engine

data class BlockMaskResult(
  val text: String,
  val word: String,
)
