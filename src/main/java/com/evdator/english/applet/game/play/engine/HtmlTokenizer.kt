/*
 * Splits an HTML string into tokens: each `a` or `span` element becomes one token holding its
 * lowercased tag name and its class, href and style values. The text between elements becomes
 * plain tokens with empty tag fields. All token text has inner tags stripped and a fixed set of
 * entities decoded. A cursor tracks where the last match ended, so the gaps are emitted in order.
 */
package com.evdator.english.applet.game.play.engine

object HtmlTokenizer {
  /**
   * Group 1 is the tag name, group 2 the attributes and group 3 the body; `\1` requires the
   * closing tag to match the opening name.
   */
  private val TAG_RE = Regex("<(a|span)\\b([^>]*)>(.*?)</\\1\\s*>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
  private val STRIP_RE = Regex("<[^>]*>")

  /** Splits [html] into plain-text runs and `<a>` / `<span>` elements, with tags stripped and entities decoded. */
  fun tokenizeHtml(html: String): List<HtmlToken> {
    if (html.isEmpty()) return emptyList()
    val tokens = ArrayList<HtmlToken>()
    var cursor = 0
    for (m in TAG_RE.findAll(html)) {
      // Gaps that are empty after stripping produce no token.
      if (m.range.first > cursor) {
        unescapeHtml(STRIP_RE.replace(html.substring(cursor, m.range.first), ""))
          .takeIf { it.isNotEmpty() }?.let { tokens += HtmlToken(it, "", "", "", "") }
      }
      val attrs = m.groupValues[2]
      val body = unescapeHtml(STRIP_RE.replace(m.groupValues[3], ""))
      tokens += HtmlToken(
        body,
        m.groupValues[1].lowercase(),
        extractAttribute(attrs, "class"),
        extractAttribute(attrs, "href"),
        extractAttribute(attrs, "style"),
      )
      // `range.last` is inclusive, so the next gap starts one character past it.
      cursor = m.range.last + 1
    }
    if (cursor < html.length) {
      unescapeHtml(STRIP_RE.replace(html.substring(cursor), ""))
        .takeIf { it.isNotEmpty() }?.let { tokens += HtmlToken(it, "", "", "", "") }
    }
    return tokens
  }

  private fun extractAttribute(attrs: String, name: String): String {
    // Takes double-quoted, single-quoted or bare values; `href='x'` fills group 3 with `x`.
    val m = Regex("$name\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").find(attrs, 0) ?: return ""
    // Returns the first non-empty group, or an empty string.
    return m.groupValues[2].ifEmpty { m.groupValues[3].ifEmpty { m.groupValues[4] } } ?: ""
  }

  /**
   * &nbsp; becomes U+00A0 here, while htmlToCleanText turns it into a plain space. &amp; goes last
   * so entities unwrap only one level.
   */
  private fun unescapeHtml(s: String): String = s
    .replace("&nbsp;", "\u00A0")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace("&quot;", "\"")
    .replace("&#39;", "'")
    .replace("&apos;", "'")
    .replace("&amp;", "&")
}
