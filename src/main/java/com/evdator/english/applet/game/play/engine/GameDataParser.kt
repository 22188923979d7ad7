/*
 * Turns one game item's JSON into subtitle cues for play. parseGameData parses the narrator SRT
 * and the English SRT into one list, numbers the cues that carry a question word, logs question
 * words left unattached, and parses the Chinese SRT; parseVideoData then copies these results into
 * a PlayItemData. For each English cue, parseSrt attaches at most one question word with shuffled
 * options and mask or reveal marks, adds KEY and UNCOVERED marks, and renders the cue's html.
 * clampCueTimes and adjustEndTimes then change start and pauseEnd on the cue objects in place, and
 * adjustEndTimes only ever lowers a pauseEnd set earlier.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getDouble
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.core.SlsLogger
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** GameData 解析：SRT 解析、终点后移、词注入 */
object GameDataParser {
    private const val TAG = "GameData"
    const val END_MARGIN = 0.3
    /**
     * Spacing in seconds kept between neighbouring question cues, and also between a cue's end and
     * a segment limit.
     */
    private const val GAP = 0.05

    /** 释义分隔符（半角/全角分号） */
    private val MEANING_SEP = Regex("[;\uff1b]")
    /**
     * Removes every character except ASCII letters, CJK unified ideographs, apostrophes and
     * hyphens; the next pattern also keeps spaces.
     */
    val WORD_CLEAN = Regex("[^a-zA-Z\\u4e00-\\u9fa5'-]")
    val WORD_CLEAN_KEEP_SPACE = Regex("[^a-zA-Z\\u4e00-\\u9fa5' -]")

    /** 二分查找时刻 t 所在的字幕行，不在任何行内时返回 null */
    fun getBadgeAt(t: Double, subtitles: List<SubtitleLine>): SubtitleLine? {
        // The bounds are inclusive on both ends, so t equal to a cue's start or end returns that
        // cue. The list must be sorted by start with no overlaps.
        var lo = 0
        var hi = subtitles.size - 1
        while (lo <= hi) {
            val mid = (lo + hi) / 2
            val w = subtitles[mid]
            when {
                t < w.start -> hi = mid - 1
                t > w.end -> lo = mid + 1
                else -> return w
            }
        }
        return null
    }

    /** 取第一条释义，分隔后为空则返回整段 */
    fun firstMeaning(cn: String): String {
        // With limit 2 only the first separator counts, so "跑；奔跑" gives "跑", while ";x" gives an
        // empty first part and falls back to ";x".
        val first = MEANING_SEP.split(cn, 2)[0].trim()
        return if (first.isEmpty()) cn.trim() else first
    }

    /** 中文释义：优先 chinese，为空时取 simpleChineseWx */
    fun chineseText(json: JsonObject): String {
        val chinese = json.getStr("chinese")
        return if (chinese.isEmpty()) json.getStr("simpleChineseWx") else chinese
    }

    /** options 中各项 key 字段的非空取值 */
    fun getNonEmptyOptions(json: JsonObject, key: String): ArrayList<String> =
        json.getArr("options").jsonObjects().map { it.getStr(key) }.filterTo(ArrayList()) { it.isNotEmpty() }

    /**
     * SRT 文本 → 字幕行列表。
     * wordArray 为 uncoveredWordList（标 UNCOVERED）；questionWords 为题词（生成选项与掩码）。
     */
    fun parseSrt(
        lang: String,
        text: String,
        segArray: JsonArray?,
        mode: String,
        wordArray: JsonArray?,
        videoEnd: Double,
        questionWords: List<JsonObject>,
        videoId: String = "",
        unplaced: MutableList<JsonObject>? = null,
    ): ArrayList<SubtitleLine> {
        val posList = ArrayList<SubtitleLine>()
        // CR characters are dropped so that CRLF files still split on blank lines. Extra blank
        // lines only produce empty lines, which the filter below removes.
        val blocks = text.replace("\r", "").split("\n\n")
        val segs = segArray.jsonObjects()
        val isNeedProcessed = mode == "blank" || mode == "knowledge"

        for (block in blocks) {
            val lines = block.split("\n").filter { it.isNotEmpty() }
            if (lines.size < 2) continue
            // A cue number that is not numeric becomes 0, so it can still match a question word
            // whose indexPos is 0.
            val index = lines[0].trim().toIntOrNull() ?: 0
            val timeRange = lines[1].split(" --> ").map { it.trim() }
            if (timeRange.size < 2) continue
            val textLines = lines.drop(2)

            // The run block lets non-English cues leave early through return@run.
            posList.add(run {
                // 清理标签后的纯文本
                val pureText =
                    SubtitleText.htmlToCleanText(lang, textLines.joinToString(if (lang == "cn") "" else " "))
                val word = SubtitleLine(index, parseTimestamp(timeRange[0]), parseTimestamp(timeRange[1]), pureText)
                // Non-English cues keep their plain text as html and get no question word or
                // marks.
                if (lang != "en") { word.html = pureText; return@run word }
                var keyMark: SubtitleMark? = null   // 填空/知识点模式：带掩码/揭露的主词 mark
                var trueMark: SubtitleMark? = null  // 听力题揭露后的 mark

                // 题词命中本字幕 → 生成题目选项与掩码
                if (isNeedProcessed && questionWords.isNotEmpty()) {
                    for (qe in questionWords) {
                        // Matching uses the SRT cue number, not the cue's position in the list.
                        if (qe.getInt("indexPos", -1) != index) continue
                        val isKnowledge = mode == "knowledge"
                        val noListening = getNonEmptyOptions(qe, "listening").isEmpty()
                        val noTranslation = getNonEmptyOptions(qe, "translation").isEmpty()
                        // Blank mode uses only listening and needs listening options. Knowledge
                        // mode uses whichever type has options. When both types have options,
                        // Math.round(Math.random()) yields 0 or 1, picking each type about half
                        // the time.
                        val newType = when {
                            !isKnowledge -> if (!noListening) "listening" else ""
                            noListening && noTranslation -> ""
                            noListening -> "translation"
                            noTranslation -> "listening"
                            else -> if (Math.round(Math.random() * 1) != 0L) "translation" else "listening"
                        }
                        if (newType.isEmpty()) continue

                        // 按 blockPos 与原词在字幕中定位
                        val target = SubtitleText.locatePhrase(
                            qe.getInt("blockPos", 0), pureText, qe.getStr("english")
                        )
                        // A question word that cannot be located goes into unplaced, and
                        // reportUnplacedWords later gives it the reason 定位失败.
                        if (target == null) {
                            unplaced?.add(qe)
                            continue
                        }
                        if (target.fallback) SlsLogger.logWarn(
                            "message" to "题词位置回退",
                            "videoId" to videoId, "english" to qe.getStr("english"),
                            "indexPos" to index, "blockPos" to qe.getInt("blockPos", 0))
                        val trueOpt = SubtitleWord(qe).apply { this.newType = newType }
                        val trueOption = WordOption(cn = trueOpt.english, en = trueOpt.plainWord, isDisabled = true)
                        val cnEn = getNonEmptyOptions(qe, newType)
                        // cnEn is never empty here, because newType is chosen only when that type
                        // has options. With 3 options, the rounded index is 0, 1 or 2, and 1 comes
                        // up twice as often.
                        val cnOpt = cnEn[Math.round(Math.random() * (cnEn.size - 1)).toInt()]
                        // There are always two options, the correct one and one distractor. A
                        // translation distractor is stored in en and a listening distractor in cn.
                        val opt = (listOf(trueOption) + if (newType == "translation") WordOption(cn = "", en = cnOpt) else WordOption(cn = cnOpt, en = ""))
                            .toMutableList().apply { shuffle() }
                        trueOpt.opt = opt.toList()
                        // toList copies the list but not the WordOption objects, so changes to
                        // trueOption, both here and below, also show in trueOpt.opt.
                        trueOpt.opt.forEach {
                            it.isDisabled = false
                            it.en = it.en.replace(WORD_CLEAN, "")
                            it.cn = it.cn.replace(WORD_CLEAN, "")
                        }
                        // This runs after the cleanup, so the listening answer's en keeps the
                        // located subtitle text as it is, including characters WORD_CLEAN would
                        // strip.
                        if (newType == "listening") {
                            trueOption.en = target.text
                            // For listening, html hides the word behind MASK and trueHtml shows it
                            // with REVEAL. For translation the word is revealed in html and
                            // trueHtml stays null.
                            keyMark = SubtitleMark(target.range, SubtitleHtml.MarkKind.MASK)
                            trueMark = SubtitleMark(target.range, SubtitleHtml.MarkKind.REVEAL)
                        } else {
                            keyMark = SubtitleMark(target.range, SubtitleHtml.MarkKind.REVEAL)
                        }
                        word.newType = newType
                        word.word = trueOpt
                        // Only the first matching question word is kept, and any later ones for
                        // this cue are reported as 同行撞车.
                        break
                    }
                }
                val marks = ArrayList<SubtitleMark>()
                // 本行所在分段的直读词 → KEY
                if (segs.isNotEmpty()) {
                    // A segment applies only if it contains the whole cue. Missing times default
                    // to 0.0, so such a segment matches only cues at 0.
                    segs.filter { word.start >= it.getDouble("startSeconds", 0.0) && word.end <= it.getDouble("endSeconds", 0.0) }
                        .flatMap { it.getArr("words").jsonObjects() }
                        .filter { it.getInt("indexPos", -1) == index }
                        .forEach { w ->
                            val loc = SubtitleText.locatePhrase(
                                w.getInt("blockPos", 0), pureText, w.getStr("english")
                            ) ?: return@forEach
                            // KEY marks are added before the UNCOVERED marks below.
                            SubtitleText.addNonOverlapping(marks, SubtitleMark(loc.range, SubtitleHtml.MarkKind.KEY))
                        }
                }
                // 未掌握词 → UNCOVERED，按 (blockPos, english) 去重，只标一处
                val seenUncovered = HashSet<String>()
                wordArray.jsonObjects().filter {
                    it.getInt("indexPos", -1) == index
                        && it.getStr("english").isNotEmpty()
                        && chineseText(it).isNotEmpty()
                }.filter {
                    // HashSet.add returns false for a key it already holds, so "Run" and "run" at
                    // the same blockPos mark only once.
                    seenUncovered.add(it.getInt("blockPos", 0).toString() + ":" + it.getStr("english").lowercase())
                }.forEach { w ->
                    val loc = SubtitleText.locatePhrase(
                        w.getInt("blockPos", 0), pureText, w.getStr("english")
                    ) ?: return@forEach
                    SubtitleText.addNonOverlapping(marks, SubtitleMark(loc.range, SubtitleHtml.MarkKind.UNCOVERED, chineseText(w)))
                }
                // baseMarks holds only the KEY and UNCOVERED marks, not the question word's mark.
                word.baseMarks = marks
                // When a question mark exists it goes first and the other marks are added after
                // it. Otherwise only the base marks are rendered.
                val maskChain = (keyMark?.let { km -> arrayListOf(km).also { a -> marks.forEach { SubtitleText.addNonOverlapping(a, it) } } } ?: marks)
                word.html = SubtitleText.renderMarks(pureText, maskChain)
                word.trueHtml = trueMark?.let { tm -> SubtitleText.renderMarks(pureText, arrayListOf(tm).also { a -> marks.forEach { SubtitleText.addNonOverlapping(a, it) } }) }
                word
            })
        }
        // Only blank mode gets a finite limit, and minStart 0.0 stops any start from being moved
        // below zero.
        clampCueTimes(posList, computeBlankLimit(mode, segs), 0.0)

        return posList
    }

    /**
     * Passing "cn" sends every cue through the early exit, so there are no question words, marks
     * or time clamping.
     */
    fun parseChineseSrt(text: String): ArrayList<SubtitleLine> =
        parseSrt("cn", text, null, "", null, 0.0, emptyList(), "", null)

    /** 有暂停终点时取暂停终点，否则取字幕终点 */
    fun effectiveEnd(s: SubtitleLine) = if (s.pauseEnd > 0.0) s.pauseEnd else s.end

    /** 题词未挂载进字幕行者上报原因，供排障 */
    fun reportUnplacedWords(data: GameData, posList: ArrayList<SubtitleLine>) {
        val questionWords = data.questionWords
        if (questionWords.isEmpty()) return
        // Question words are compared by reference, so two words with equal content are still told
        // apart.
        val mounted = posList.mapNotNull { it.word?.raw }
        questionWords.filter { qe -> mounted.none { it === qe } }.forEach { qe ->
            val noOptions = getNonEmptyOptions(qe, "listening").isEmpty()
                && (data.mode != "knowledge" || getNonEmptyOptions(qe, "translation").isEmpty())
            // Narrator cues are skipped so that their cue numbers cannot match an English
            // indexPos.
            val hasLine = posList.drop(data.narratorCount).any { it.index == qe.getInt("indexPos", -1) }
            // Reasons are checked in this order: no options, then no English cue with that index,
            // then a failed location, and otherwise the cue was already taken by another question
            // word.
            val reason = when {
                noOptions -> "无干扰项"
                !hasLine -> "indexPos错位"
                data.unplacedWords.any { it === qe } -> "定位失败"
                else -> "同行撞车"
            }
            SlsLogger.logWarn(
                "message" to "题词未挂载",
                "videoId" to data.videoId,
                "english" to qe.getStr("english"),
                "indexPos" to qe.getInt("indexPos", -1),
                "reason" to reason,
            )
        }
    }

    /** 填空模式：以首段结束时间减 GAP 为字幕终点上限 */
    fun computeBlankLimit(mode: String, segList: List<JsonObject>): Double {
        var limit = Double.MAX_VALUE
        if (mode == "blank" && segList.isNotEmpty()) {
            val segend = (segList[0]).getDouble("endSeconds", -1.0)
            // For example, segment end 12.0 gives a limit of 11.95. A missing or non-positive end
            // leaves the limit unbounded.
            if (segend > 0) limit = segend - GAP
        }
        return limit
    }

    /** 题词行：终点向后延长至多 1 秒（不越过下一行与 limit），起点向前提前至多 1 秒（不越过上一行或 minStart） */
    fun clampCueTimes(parsed: List<SubtitleLine>, limit: Double, minStart: Double) {
        // Neighbours are other question cues only, so plain cues between them do not limit the
        // extension.
        val sorted = parsed.filter { it.word != null }.sortedBy { it.start }
        sorted.forEachIndexed { i, current ->
            val prev = sorted.getOrNull(i - 1)
            val next = sorted.getOrNull(i + 1)
            val upper = minOf(if (next != null) next.start - GAP else Double.MAX_VALUE, limit)
            // For example, end 5.0 with the next start at 5.6 gives upper 5.55, so pauseEnd is
            // max(5.0, min(6.0, 5.55)) = 5.55. pauseEnd never falls below end.
            current.pauseEnd = maxOf(current.end, minOf(current.end + 1.0, upper))
            val lower = if (prev != null) prev.end + GAP else minStart
            // For example, start 5.0 with the previous end at 4.2 gives lower 4.25, so start
            // becomes min(5.0, max(4.25, 4.0)) = 4.25. A start never moves later.
            current.start = minOf(current.start, maxOf(lower, current.start - 1.0))
        }
    }

    /** 题词行的暂停终点收紧到 videoEnd（至少 start + GAP），返回被修改的行 */
    fun adjustEndTimes(videoEnd: Double, subtitles: List<SubtitleLine>): ArrayList<SubtitleLine> {
        val modified = ArrayList<SubtitleLine>()
        for (current in subtitles) {
            if (current.word == null) continue
            // Even when videoEnd comes before the cue, the limit stays at least start + GAP, so
            // videoEnd 0 with start 10 gives 10.05.
            val limit = videoEnd.coerceAtLeast(current.start + GAP)
            if (current.pauseEnd <= limit) continue
            current.pauseEnd = limit
            modified.add(current)
        }
        return modified
    }

    /** SRT 时间戳 "hh:mm:ss,SSS" → 秒 */
    fun parseTimestamp(s: String): Double {
        // For example, "00:01:02,500" gives 62.5. Fewer than three parts gives 0.0, and any part
        // that does not parse counts as 0.
        val parts = s.split(":")
        if (parts.size < 3) return 0.0
        val hours = parts[0].toDoubleOrNull() ?: 0.0
        val minutes = parts[1].toDoubleOrNull() ?: 0.0
        val seconds = parts[2].replace(',', '.').toDoubleOrNull()
        return minutes * 60 + hours * 3600 + (seconds ?: 0.0)
    }

    /** 解析整份游戏数据：旁白、英文字幕（含题词）与中文字幕，失败时上报并返回 null */
    fun parseGameData(json: JsonObject): GameData? = runCatching {
        // runCatching turns any exception during parsing into a logged failure and a null result.
        val data = GameData(json)
        val posList = ArrayList<SubtitleLine>()
        val narrator = parseChineseSrt(json.getStr("narratorSrt").trim())
        // An empty narrator gives a narratorEnd of 0.0.
        data.narratorEnd = narrator.maxOfOrNull { it.end } ?: 0.0
        posList.addAll(narrator)
        // The English cues start at index narratorCount in posList, and setBodyFrom receives this
        // value.
        data.narratorCount = narrator.size
        posList.addAll(
            parseSrt(
                "en", json.getStr("enSrt").trim(), data.segArray, data.mode,
                json.getArr("uncoveredWordList"), data.videoEnd, data.questionWords, data.videoId, data.unplacedWords
            )
        )
        // 题词按出现顺序编号
        var questionIndex = 0
        // Narrator cues never carry a word, so numbering follows the English SRT order and runs
        // from 0 to questionCount - 1.
        posList.filter { it.word != null }.forEach {
            it.word!!.wordIndex = questionIndex
            questionIndex++
        }
        data.posList = posList
        data.questionCount = questionIndex
        reportUnplacedWords(data, posList)
        val cnSrt = json.getStr("cnSrt")
        data.cnList = parseChineseSrt(cnSrt.trim())
        // Logs when cnSrt had text but produced no cues, along with its first 120 characters with
        // line breaks escaped.
        if (!cnSrt.isBlank() && data.cnList.isEmpty()) {
            SlsLogger.logWarn(
                "message" to "cnSrt非空但解析0条",
                "videoId" to data.videoId,
                "cnSrtLen" to cnSrt.length,
                "cnSrtHead" to cnSrt.take(120).replace("\r", "\\r").replace("\n", "\\n"),
            )
        }
        data
    }.onFailure { e ->
        SlsLogger.logException(e, "解析SRT失败", "videoId" to json.getStr("id"))
    }.getOrNull()

    /** 条目 JSON → PlayItemData：字幕、旁白终点、题词数装入；解析失败返回 null */
    fun parseVideoData(json: JsonObject): PlayItemData? {
        // A parse failure has already been logged inside parseGameData, so this only passes on the
        // null.
        val data = parseGameData(json) ?: return null
        return PlayItemData(json).apply {
            setEnSubtitles(data.posList)
            setCnSubtitles(data.cnList)
            setNarratorEnd(data.narratorEnd)
            setBodyFrom(data.narratorCount)
            setWordSize(data.questionCount)
            locateFailed.addAll(data.unplacedWords)
        }
    }
}
