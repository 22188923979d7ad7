/*
 * Downloads Chinese and English subtitle files concurrently, parses each with SubtitleParser, and
 * pairs the cues into bilingual cues. fetchAndMerge drives the flow: it runs both fetchText calls
 * in parallel, then walks the chosen timeline track and looks up a partner cue in the other track.
 * A network or HTTP failure yields empty text rather than an exception, so a missing track only
 * leaves text fields empty.
 */
package com.evdator.english.applet.player

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.Request

object Subtitles {

    /**
     * 并发拉取中英字幕并做时间轴匹配：
     * - 取字幕的时间轴作为基准（优先英文字幕时轴，没有则用中文字幕时轴）
     * - 按 start 时间 ±0.5s（或时间包含）做中→英匹配
     */
    suspend fun fetchAndMerge(cnUrl: String, enUrl: String): List<BilingualSubtitleCue> = coroutineScope {
        // Both downloads start before either await, so the wait is roughly the slower request, not
        // the sum.
        val cnDeferred = async { fetchText(cnUrl, "cn") }
        val enDeferred = async { fetchText(enUrl, "en") }
        val cnRaw = cnDeferred.await()
        val enRaw = enDeferred.await()
        val cn = SubtitleParser.parse(cnRaw)
        val en = SubtitleParser.parse(enRaw)
        if (en.isEmpty() && enRaw.isNotEmpty()) {
            enRaw.take(300)
        }
        if (cn.isEmpty() && cnRaw.isNotEmpty()) {
            cnRaw.take(300)
        }
        // 字幕时间轴以英文字幕为基准，英文字幕优先展示；中文句子时间 ±0.5s 匹配
        val timeline = if (en.isNotEmpty()) en else cn
        // With no English cues there is nothing to match, so each output cue gets an empty en
        // field and the Chinese text in cn.
        val other = if (en.isNotEmpty()) cn else emptyList()
        // The first cue in list order wins: English start 10.2 against Chinese start 10.0 differs
        // by 0.2 and matches, and an English cue from 12.0 to 13.0 inside a Chinese cue from 11.0
        // to 14.0 matches by containment; one Chinese cue can be reused for several English cues.
        val out = timeline.map { cue ->
            val matched = other.firstOrNull { kotlin.math.abs(cue.start - it.start) < 0.5 || (cue.start >= it.start && cue.end <= it.end) }
            if (en.isNotEmpty()) {
                BilingualSubtitleCue(cue.start, cue.end, cue.text, matched?.text ?: "")
            } else {
                BilingualSubtitleCue(cue.start, cue.end, matched?.text ?: "", cue.text)
            }
        }
        out
    }

    private suspend fun fetchText(url: String?, tag: String): String = withContext(Dispatchers.IO) {
        // A null or blank URL returns empty text without making a request.
        if (url.isNullOrBlank()) return@withContext ""
        // 协议相对 URL (//host/...) 补 https，避免 URL 解析失败
        val normalizedUrl = url.trim().let { if (it.startsWith("//")) "https:$it" else it }
        // Any exception from building or running the request is swallowed by getOrDefault, giving
        // empty text.
        runCatching {
            val client = SubtitleParser.getHttpClient()
            val request = Request.Builder().url(normalizedUrl).build()
            client.newCall(request).execute().use { response ->
                val body = response.body?.bytes() ?: ByteArray(0)
                response.header("Content-Type")
                if (!response.isSuccessful) return@use ""
                // The body is decoded as UTF-8 whatever the response headers say.
                val text = String(body, Charsets.UTF_8)
                // 去除 UTF-8 BOM
                if (text.isNotEmpty() && text[0] == '\uFEFF') text.substring(1) else text
            }
        }.getOrDefault("")
    }
}
