package com.evdator.english.applet.game.play.engine

/**
 * One token = one contiguous run of text.
 * A non-empty [tag] (`a` / `span`) means the run was wrapped in that element; an empty [tag]
 * means plain text.
 */
data class HtmlToken(
  val text: String,
  val tag: String,
  val cls: String,
  val href: String,
  val style: String,
) {
  /**
   * Absent attributes are empty strings, never null.
   */
  override fun toString() = "Token(text=$text, tag=$tag, cls=$cls, href=$href, style=$style)"
}
