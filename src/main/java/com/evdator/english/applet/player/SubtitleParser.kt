/*
 * Turns SRT or WebVTT text into timed cues in seconds and cleans the cue text. parse first splits
 * on blank lines. In each block it takes the first line holding a timing range, plus every line
 * after it as the text. Only when that yields no cue while a timing range exists somewhere does it
 * rescan line by line. Both paths share parseTimestamp and stripMarkup, and the object lazily
 * holds one OkHttpClient that getHttpClient hands out.
 */
package com.evdator.english.applet.player

import okhttp3.OkHttpClient

/**
 * 字幕解析：将 SRT / VTT 文本解析为 [SubtitleCue] 列表，并提供文本清洗（标签/实体/空白）。
 *
 *  - 时间戳：`M:SS,ms` / `H:MM:SS.ms` 均可，毫秒分隔符允许 `,` 或 `.`；
 *  - 连接符：`-->` 两侧允许任意空白；
 *  - 不含时间轴的块（如 `WEBVTT` 头部）被跳过，对 cue 标识号不敏感；
 *  - 回退分支：按块解析无结果时逐行扫描时间轴，收集其后的文字行。
 */
object SubtitleParser {

    private const val TAG = "Subtitles"

    /** 字幕 HTTP 客户端（延迟创建）。 */
    private val http by lazy {
        // Built on the first getHttpClient call and shared by every caller after that.
        OkHttpClient()
    }

    /** 供外部取用字幕 HTTP 客户端。 */
    @JvmStatic fun getHttpClient(): OkHttpClient = http

    /** 时间轴行：起止时间戳两个捕获组，`-->` 两侧允许任意空白。 */
    private val TIME_REGEX = Regex("""((?:\d+:)?\d{1,2}:\d{1,2}[,.]\d{1,3})\s*-->\s*((?:\d+:)?\d{1,2}:\d{1,2}[,.]\d{1,3})""")

    /** 预编译正则：块分隔 / 标签 / 空白压缩。 */
    private val BLOCK_SPLIT = Regex("""\n[ \t]*\n""")
    private val TAG_REGEX = Regex("<[^>]+>")
    private val SPACE_REGEX = Regex("""\s+""")

    /** 解析字幕文本为 cue 列表；空白输入返回空列表 */
    @JvmStatic
    fun parse(body: String): List<SubtitleCue> {
        if (body.isBlank()) return emptyList()
        // 统一 CRLF/CR → LF，否则块分隔 \n[ \t]*\n 匹配不到。
        val text = body.replace("\r\n", "\n").replace('\r', '\n')
        // 块分隔：空行（允许行内含空格/制表）
        val blocks = text.split(BLOCK_SPLIT)
        val result = mutableListOf<SubtitleCue>()
        for (block in blocks) {
            val lines = block.split("\n").map { it.trim() }.filter { it.isNotEmpty() }
            // A block needs a timing line and at least one text line. For "1\n00:00:01,000 -->
            // 00:00:02,500\nHello <i>world</i>" the timing sits at index 1, and the cue runs from
            // 1.0 to 2.5 seconds with text "Hello world".
            if (lines.size < 2) continue
            val timeCaptureHits = lines.indexOfFirst { TIME_REGEX.containsMatchIn(it) }
            if (timeCaptureHits < 0) continue
            val match = TIME_REGEX.find(lines[timeCaptureHits]) ?: continue
            val textLines = lines.subList(timeCaptureHits + 1, lines.size)
            if (textLines.isEmpty()) continue
            val start = parseTimestamp(match.groupValues[1])
            val end = parseTimestamp(match.groupValues[2])
            val text = stripMarkup(textLines.joinToString(" "))
            result.add(SubtitleCue(start, end, text))
        }
        // Covers files where a blank line separates each timing line from its text, such as
        // "00:00:01,000 --> 00:00:02,000\n\nHello". Each block there has a single line, so the
        // block pass above skips them all.
        if (result.isEmpty() && TIME_REGEX.containsMatchIn(text)) {
            // 回退：逐行扫描时间轴，收集其后直到下一时间轴的文字行。
            val lines = text.split("\n").map { it.trim() }
            var i = 0
            while (i < lines.size) {
                val m = TIME_REGEX.find(lines[i])
                if (m != null) {
                    val start = parseTimestamp(m.groupValues[1])
                    val end = parseTimestamp(m.groupValues[2])
                    val sb = StringBuilder()
                    i++
                    while (i < lines.size && !TIME_REGEX.containsMatchIn(lines[i])) {
                        val line = lines[i]
                        // 跳过空行与紧邻下一时间轴的纯数字行（cue 序号），其余文字正常拼接。
                        val isCueNumber = line.isNotEmpty() && line.all { it.isDigit() } &&
                            i + 1 < lines.size && TIME_REGEX.containsMatchIn(lines[i + 1])
                        if (line.isNotEmpty() && !isCueNumber) {
                            sb.append(line).append(' ')
                        }
                        i++
                    }
                    val text = stripMarkup(sb.toString())
                    if (text.isNotEmpty()) result.add(SubtitleCue(start, end, text))
                } else i++
            }
        }
        return result
    }

    fun stripMarkup(raw: String): String {
        if (raw.isEmpty()) return ""
        // HTML 标签
        var s = TAG_REGEX.replace(raw, "")
        // 常见 HTML 实体
        s = s.replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&apos;", "'")
            .replace("&amp;", "&")
        // 合并多空格
        s = s.replace(SPACE_REGEX, " ").trim()
        return s
    }

    /**
     * Reads colon-separated parts as base-60 digits. "1:02:03,500" becomes "1:02:03.500", then 1,
     * then 1×60+2 = 62, then 62×60+3.5 = 3723.5 seconds. A part that is not a number counts as 0.
     */
    fun parseTimestamp(s: String): Double {
        var seconds = 0.0
        for (p in s.trim().replace(',', '.').split(":")) {
            val v = p.toDoubleOrNull() ?: 0.0
            seconds = seconds * 60 + v
        }
        return seconds
    }
}
