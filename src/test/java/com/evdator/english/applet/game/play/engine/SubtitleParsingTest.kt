/*
 * Checks the subtitle text pipeline with small inputs and exact expected values. HtmlTokenizer
 * breaks markup into text runs and link tokens, and SubtitleText reduces markup to readable text.
 * GameDataParser turns SRT blocks into timed lines whose words are wrapped as links, with glosses
 * taken from a JSON array.
 */
package com.evdator.english.applet.game.play.engine

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class SubtitleParsingTest {
    @Test
    fun htmlSplitsIntoTextRunsAndLinksWithDecodedEntities() {
        val tokens = HtmlTokenizer.tokenizeHtml("Hi <b>you</b> <a class=\"w\" href='x'>big &amp; <i>bold</i></a>!")
        // Tags other than the link are dropped and their text joins the surrounding run; the link
        // becomes its own token carrying its tag, class and href, and &amp; is decoded.
        assertEquals(listOf(HtmlToken("Hi you ", "", "", "", ""), HtmlToken("big & bold", "a", "w", "x", ""),
            HtmlToken("!", "", "", "", "")), tokens)
        // The break and &nbsp; collapse into a single space, the inner tag is removed and the
        // trailing # is dropped.
        assertEquals("Hi there, you", SubtitleText.htmlToCleanText("en", "Hi<br>&nbsp;there, <i>you</i>#"))
    }

    @Test
    fun srtLinesGetTimesTextAndMarkedWords() {
        val srt = "1\r\n00:00:01,500 --> 00:00:03,000\r\nHello <i>big</i> world\r\n\r\n2\r\n01:02:03,500 --> 01:02:05,000\r\nBye"
        val uncovered = JsonArray().apply {
            add(JsonObject().apply { addProperty("indexPos", 1); addProperty("blockPos", 2); addProperty("english", "big"); addProperty("chinese", "大") })
        }
        val lines = GameDataParser.parseSrt("en", srt, null, "mid", uncovered, 100.0, emptyList())
        assertEquals(2, lines.size)
        assertEquals(1.5, lines[0].start, 0.0)
        // The second block starts at 01:02:03,500, which is 3600 + 120 + 3 + 0.5 = 3723.5 seconds;
        // the first, at 00:00:01,500, gives 1.5.
        assertEquals(3723.5, lines[1].start, 0.0)
        assertEquals("Hello big world", lines[0].rawText)
        // Every word becomes a link whose href is the word itself; only "big", which matches the
        // english field of the JSON entry, is followed by its chinese value in a trans span.
        assertEquals("<a href=\"Hello\">Hello</a> <a href=\"big\">big</a><span class=\"trans\">(大)</span> <a href=\"world\">world</a>",
            lines[0].html)
        // The space inside the Chinese cue is gone from the resulting html.
        assertEquals(listOf("你好。"), GameDataParser.parseChineseSrt("1\n00:00:01,000 --> 00:00:02,000\n你 好。").map { it.html })
    }
}
