package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.game.play.engine.SubtitleHtml.MarkKind

/** Subtitle text cleaning, word location and HTML rendering. */
object SubtitleText {

  /** Shown in place of a hidden word. */
  const val MASK_PLACEHOLDER = "_____"

  /**
   * A '<' with no closing '>' is not matched. English cleaning then turns it into a space.
   */
  private val TAG_RE = Regex("<[^>]*>")
  private val WS_RE = Regex("\\s+")

  /** Strips tags, decodes HTML entities and drops symbols; collapses runs of whitespace.
   *  English keeps letters, digits and basic punctuation; other languages keep letters, digits
   *  and punctuation. */
  fun htmlToCleanText(lang: String, html: String): String {
    val isEng = lang == "en"
    // In English, tags become a space so the words on either side don't fuse together.
    var s = html.replace(TAG_RE, if (isEng) " " else "") // collapsed to one space below
    // Entities are decoded after tags are stripped. A decoded "&lt;b&gt;" therefore stays as
    // literal text rather than being removed as a tag.
    if (s.indexOf('&') >= 0) {
      s = s.replace(Regex("&nbsp;"), " ")
        .replace(Regex("&lt;"), "<")
        .replace(Regex("&gt;"), ">")
        .replace(Regex("&quot;"), "\"")
        .replace(Regex("&#39;|&apos;"), "'")
        .replace(Regex("&amp;"), "&") // last, so double-escaped entities unwrap one level
    }
    val sb = StringBuilder(s.length)
    for (c in s) {
      if (isEng) {
        when {
          c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9' -> sb.append(c)
          c == ' ' || c == '?' || c == '.' || c == '!' || c == ',' || c == ';'
            || c == '\'' || c == '"'
            || c == '-' || c == '\u2014' || c == '\u2013'   // hyphen, em dash, en dash
            || c == '\u2018' || c == '\u2019'               // smart ‘ ’
            || c == '\u201C' || c == '\u201D' -> sb.append(c) // smart “ ”
          else -> sb.append(' ')
        }
      } else {
        // Characters accepted by either check are kept unchanged.
        val isWord = c.isLetterOrDigit() || Character.isIdeographic(c.code)
        if (isWord) {sb.append(c); continue}
        // getType returns Int, but the Character category constants are Byte, hence the
        // conversion. Whitespace is not punctuation, so non-English output keeps no spaces at all.
        val t = Character.getType(c).toByte()
        // Keep punctuation characters.
        if (t == Character.DASH_PUNCTUATION
          || t == Character.CONNECTOR_PUNCTUATION
          || t == Character.FINAL_QUOTE_PUNCTUATION
          || t == Character.INITIAL_QUOTE_PUNCTUATION
          || t == Character.START_PUNCTUATION
          || t == Character.END_PUNCTUATION
          || t == Character.OTHER_PUNCTUATION
        ) sb.append(c)
      }
    }
    // Symbols became spaces above, so runs are collapsed. For example, "Hi<br>&nbsp;there" gives
    // "Hi there".
    return WS_RE.replace(sb, " ").trim()
  }

  /** Splits the cleaned line into blocks (one per word, punctuation attached). */
  fun toBlocks(cleaned: String): List<TextBlock> =
    "\\S+".toRegex().findAll(cleaned).map {
      // Ranges are inclusive indices into cleaned.
      TextBlock(it.value, IntRange(it.range.first, it.range.last))
    }.toList()

  /** Narrows [range] to its first..last word char, or null if it has none. */
  fun trimRange(text: String, range: IntRange): IntRange? {
    var s = range.start
    var e = range.endInclusive
    // The e >= s bound keeps indexing inside the range. A block like "--" gives null.
    while (s <= e && !isWordChar(text[s])) s++
    while (e >= s && !isWordChar(text[e])) e--
    return if (s <= e) IntRange(s, e) else null
  }

  /**
   * ASCII only. Accented letters and apostrophes count as edges for trimRange.
   */
  fun isWordChar(ch: Char) = ch in 'A'..'Z' || ch in 'a'..'z' || ch in '0'..'9'

  fun addNonOverlapping(list: ArrayList<SubtitleMark>, m: SubtitleMark) {
    // Inclusive overlap test, so touching the same index counts as overlap. The earlier mark wins
    // and the new one is dropped.
    for (e in list) if (e.range.start <= m.range.endInclusive && e.range.endInclusive >= m.range.start) return
    list += m
  }

  /** Returns the trimmed range of every block of the cleaned text that contains an ASCII letter. */
  fun findWordRanges(text: String): List<IntRange> {
    if (text.isEmpty()) return emptyList()
    val ranges = ArrayList<IntRange>()
    for (block in toBlocks(text)) {
      val range = trimRange(text, block.range) ?: continue
      // Blocks made only of digits, like "42", are excluded.
      val isLetter = (range.start..range.endInclusive).any { text[it] in 'A'..'Z' || text[it] in 'a'..'z' }
      if (isLetter) ranges += range
    }
    return ranges
  }

  /** Normalizes a word for comparison: straight apostrophe, lowercase, edge symbols stripped. */
  fun normalizeWord(s: String): String {
    // Curly apostrophes are made straight so "don’t" equals "don't". The trim uses Unicode
    // letters, unlike the ASCII-only trimRange.
    val t = s.replace('\u2019', '\'')
    return t.trim { !it.isLetterOrDigit() }.lowercase()
  }

  /**
   * Locates [raw] as a consecutive word sequence in [cleaned], comparing words after
   * [normalizeWord]. First tries the block at [start] - 1, then every block in order; a match
   * found that way is flagged as fallback. Returns the exact located span, or null.
   */
  fun locatePhrase(start: Int, cleaned: String, raw: String): LocatedMatch? {
    val words = WS_RE.split(raw.trim()).map { normalizeWord(it) }.filter { it.isNotEmpty() }
    // raw made only of punctuation normalizes to nothing and gives null.
    if (words.isEmpty()) return null
    val blocks = toBlocks(cleaned)
    fun matchAt(i: Int): IntRange? {
      // start is 1-based, so start 0 skips the preferred try.
      if (i < 0 || i + words.size > blocks.size) return null
      for (k in words.indices) if (normalizeWord(blocks[i + k].text) != words[k]) return null
      // A block with no ASCII word char never matches, even if its normalized text is equal.
      val s = trimRange(cleaned, blocks[i].range) ?: return null
      val e = trimRange(cleaned, blocks[i + words.size - 1].range) ?: return null
      return IntRange(s.start, e.endInclusive)
    }
    matchAt(start - 1)?.let { return LocatedMatch(it, cleaned.substring(it.start, it.endInclusive + 1), false) }
    for (i in blocks.indices) {
      // The first occurrence in the line wins.
      matchAt(i)?.let { return LocatedMatch(it, cleaned.substring(it.start, it.endInclusive + 1), true) }
    }
    return null
  }

  /**
   * Builds the HTML shown for a subtitle line: every mark is rendered according to its kind,
   * and every word not covered by a mark becomes a plain link.
   */
  fun renderMarks(cleaned: String, marks: List<SubtitleMark>): String {
    if (cleaned.isEmpty()) return ""
    // Uncovered words are appended after the marks, so their index is >= marks.size.
    val all = ArrayList(marks)
    for (w in findWordRanges(cleaned)) {
      // Words are checked only against the given marks. Words cannot overlap each other, since
      // blocks are split on whitespace.
      if (marks.none { w.start <= it.range.endInclusive && w.endInclusive >= it.range.start }) {
        all += SubtitleMark(w, MarkKind.KEY)
      }
    }
    // Sorted by start, with the longer span first on ties. Marks must not overlap: a start before
    // cursor makes the append below throw.
    val sorted = all.withIndex().sortedWith(compareBy({ it.value.range.start }, { -it.value.range.endInclusive }))
    val sb = StringBuilder(cleaned.length * 2)
    var cursor = 0
    for ((i, m) in sorted) {
      sb.append(cleaned, cursor, m.range.start)
      val word = cleaned.substring(m.range.start, m.range.endInclusive + 1)
      val tw = word.replace('\u2019', '\'')
      // Indices at or past marks.size are the generated word links.
      if (i >= marks.size) {
        sb.append("<a href=\"").append(tw).append("\">").append(word).append("</a>")
      } else when (m.kind) {
        MarkKind.KEY -> sb.append("<a class=\"_key-mask\" href=\"@").append(tw).append("\">").append(word).append("</a>")
        MarkKind.REVEAL -> sb.append("<a class=\"_key-mask\" style=\"text-decoration: underline;\" href=\"@").append(tw).append("\">").append(word).append("</a>")
        // The hidden word is not written anywhere, including any href.
        MarkKind.MASK -> sb.append("<a class=\"_key-mask\">").append(MASK_PLACEHOLDER).append("</a>")
        MarkKind.UNCOVERED -> sb.append("<a href=\"").append(tw).append("\">").append(word).append("</a>")
          .append("<span class=\"trans\">(").append(m.trans).append(")</span>")
      }
      cursor = m.range.endInclusive + 1
    }
    // Appends the text after the last mark.
    sb.append(cleaned, cursor, cleaned.length)
    return sb.toString()
  }
}
