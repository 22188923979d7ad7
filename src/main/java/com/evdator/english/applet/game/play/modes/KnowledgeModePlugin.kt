/*
 * Turns subtitle lines into multiple-choice knowledge questions and handles the answers. loadAsync
 * fetches questions and knowledge points once per play item, binds each valid question to a
 * subtitle line and renumbers the blanks. bindOption and showOptions draw the choices. onOptTap
 * scores a tap, writes local result JSON and hands off to optTapFlow in a coroutine. Any flow
 * waiting on the modal through runOnUiAndAwait is parked in `pending`; seekTo, reset and release
 * dismiss the modal and resume that flow with false so it does not hang.
 */
package com.evdator.english.applet.game.play.modes

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.tortator.applet.R
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.game.play.core.GameStorage
import com.evdator.english.applet.game.play.dialog.KnowledgeModalDialog
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.RawJsonHolder
import com.evdator.english.applet.game.play.engine.KnowledgeQuizMarker
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.QuestionItem
import com.evdator.english.applet.game.play.engine.SubtitleHtml
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.engine.SubtitleText
import com.evdator.english.applet.game.play.engine.SubtitleWord
import com.evdator.english.applet.game.play.engine.WordOption
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.QuizClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.random.Random

/**
 * KnowledgeModePlugin — knowledge-point questions placed into the subtitles.
 *
 * Questions are fetched per play item, bound to subtitle lines by `cueNo`,
 * and after an answer a knowledge-point modal is shown.
 */
class KnowledgeModePlugin : BlankModePlugin() {

    companion object {
        private const val TAG = "KnowledgeModePlugin"
        private const val MIN_OPT_SP = 10f
        /**
         * Smallest scale an option word may be shrunk to; below it the option keeps this scale,
         * gets a fixed width and is ellipsized instead.
         */
        private const val MIN_OPT_SCALE = 0.44444445f
    }

    /** Continuation waiting for the modal; resumed with false when cancelled. */
    private var pending: CancellableContinuation<Boolean>? = null

    override fun getType(): String = "knowledge"

    /** Same-source bookId echoed on the answer submit. */
    internal var quizBookIdUsed: String = ""

    /**
     * The JvmName keeps the generated property getter from clashing on the JVM with the explicit
     * getKModal below; the dialog is built on first access, so host.activity must be ready by
     * then.
     */
    @get:JvmName("kModalLazy")
    private val kModal: KnowledgeModalDialog by lazy {
            KnowledgeModalDialog(host.activity)
    }
    fun getKModal() = kModal

    /** Runs [block] on the UI thread and suspends until the continuation is resumed. */
    internal suspend fun runOnUiAndAwait(block: (CancellableContinuation<Boolean>) -> Unit): Boolean =
        suspendCancellableCoroutine { cont ->
            pending = cont
            // Cancelling the coroutine clears the field, so cancelPending never resumes a
            // continuation that is already finished.
            cont.invokeOnCancellation { pending = null }
            // The block gets the continuation and must resume it itself, for example from a dialog
            // callback, or the caller stays suspended.
            host.activity.runOnUiThread { block(cont) }
        }

    /** Drops the waiting continuation without resuming it (it is being resumed by the caller). */
    fun clearPending() {
        pending = null
    }

    fun cancelPending() {
        // The field is cleared before resuming, so anything the resumed code starts cannot see or
        // resume the same continuation again.
        val pending = this.pending
        this.pending = null
        // Resuming a continuation that has already completed throws, hence the isActive check.
        if (pending != null && pending.isActive) {
            pending.resume(false)
        }
    }

    override fun bindOption(
        layout: FrameLayout,
        view: TextView,
        knowledge: SubtitleWord,
        option: WordOption
    ) {
        // Only words created by this mode's loadAsync carry this type; all other words keep the
        // parent's blank rendering.
        if (knowledge.newType != type) {
            super.bindOption(layout, view, knowledge, option)
            return
        }
        // Knowledge mode shows the plain word, scaled down to fit.
        view.text = option.en
        val text = option.en
        val maxWidth = ScreenUtils.dpToPx(host.activity, 120f)
        val textWidth = view.paint.measureText(text)
        val lp = view.layoutParams
        // The scale is maxWidth/textWidth capped at 1. Example: maxWidth 300px and text 600px give
        // 0.5, so the view is 601px wide and drawn at half size. Text 900px gives about 0.33,
        // below the minimum, so the else branch is taken.
        val scale = if (textWidth <= 0f || maxWidth / textWidth > 1f) 1f else maxWidth / textWidth
        if (scale >= MIN_OPT_SCALE) {
            view.ellipsize = null
            // The width stays the unscaled text width because scaleX only shrinks the drawing, not
            // the layout.
            lp.width = (textWidth + 1f).toInt().coerceAtLeast(1)
            view.layoutParams = lp
            view.scaleX = scale; view.scaleY = scale
        } else {
            // Too long even at the minimum scale: fixed width, ellipsized in the middle.
            view.scaleX = MIN_OPT_SCALE; view.scaleY = MIN_OPT_SCALE
            // Dividing by the scale makes the view appear maxWidth wide once drawn at
            // MIN_OPT_SCALE.
            lp.width = (maxWidth / MIN_OPT_SCALE).toInt().coerceAtLeast(1)
            view.layoutParams = lp
            view.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
        layout.setBackgroundResource(
            when (option.state) {
                "right" -> R.drawable.bg_opt_right
                "wrong" -> R.drawable.bg_opt_wrong
                else -> R.drawable.bg_opt_normal
            }
        )
        applyOptionTextColor(layout, option.state)
        layout.setOnClickListener { onOptTap(knowledge, option, layout) }
    }

    override fun seekTo(currentTime: Int) {
        super.seekTo(currentTime)
        // Any open modal is closed and a waiting answer flow is ended with false, because the line
        // it belongs to is no longer current.
        getKModal().dismiss()
        cancelPending()
    }

    override fun reset() {
        super.reset()
        getKModal().dismiss()
        cancelPending()
    }

    override fun release() {
        super.release()
        getKModal().dismiss()
        cancelPending()
    }

    override suspend fun loadAsync(item: PlayItemData) {
        // Fetch knowledge points once per play item, even if the request fails.
        if (item.isQuizTried()) return
        item.markQuizTried()
        if (!AppEnvironment.isConfigured) return
        // The bookId used for the fetch is also used on the answer submit.
        val linkId = item.typeId
        val bookId = getBookId()
        quizBookIdUsed = bookId
        // The cast gives null when the response is not a JSON object.
        val json = QuizClient.fetchQuiz(linkId, bookId) as? JsonObject

        // Stop if the video changed while loading.
        if (host.curVideo()?.id != item.id) return
        // Knowledge points → saved into the session result
        item.kpItems.clear()
        // Only entries whose wrapped kp is non-empty are kept. The list replaces, not extends, the
        // item's kpItems.
        item.kpItems.addAll(
            json.getArr("kpList").jsonObjects().map { RawJsonHolder(it) }.filter { it.kp.isNotEmpty() }.map { it.raw })
        recordResultSession(item)
        // persist to the whole-session result
        val result = GameStorage.loadGameResult()
        val kra = JsonArray()
        for (e in item.kpItems) kra.add(e)
        // kpList in the stored result is overwritten with this item's knowledge points.
        result.add("kpList", kra)
        GameStorage.saveGameResult(result)
        // ── Knowledge questions replace subtitle words ──
        val qs = json.getArr("questions").jsonObjects().map { QuestionItem(it) }
        // A question is kept only if its anchor exists, names a non-empty expectedWord and a cueNo
        // of 0 or more, and it has 2 to 4 options with answerIndex pointing at one of them.
        val valid = qs.filter {
            it.anchor != null &&
                    it.anchor.getStr("expectedWord").isNotEmpty() &&
                    it.anchor.getInt("cueNo", -1) >= 0 &&
                    it.options.size in 2..4 && it.answerIndex in it.options.indices
        }
        if (valid.isEmpty()) return
        // Lines from bodyFrom on (after the narrator) are scanned for binding; wordIndex and
        // wordSize below count all of enSubtitles.
        val subs = item.enSubtitles.drop(item.bodyFrom)
        var inserted = 0

        // Bind each question to the line whose index == cueNo; the word is located
        // by (wordPos, expectedWord). At most one question per line.
        if (valid.isNotEmpty()) {
            // Questions are grouped by target line; a cue that no line in subs has is never used.
            val byCue = valid.groupBy { it.anchor.getInt("cueNo", -1) }
            for (s in subs) {
                // Lines that already hold a blank are left alone.
                if (s.word != null) continue
                // Shuffling makes the question tried first random when several share a cue; the
                // first whose phrase is found wins.
                val hit = byCue[s.index]?.toMutableList() ?: continue; hit.shuffle()
                for (q in hit) {
                    val cand = SubtitleText.locatePhrase(
                        q.anchor.getInt("wordPos", -1), s.rawText, q.anchor.getStr("expectedWord")
                    ) ?: continue
                    var opts = q.options.mapIndexed { i, t ->
                        WordOption(en = t, cn = "", isRight = (i == q.answerIndex), quizIndex = i)
                    }  // more than two choices: keep the correct one plus one random wrong one
                    // Example: four options with answerIndex 1. Wrong options whose trimmed text
                    // equals the answer's, ignoring case, are dropped; one of the rest is picked
                    // at random. The two kept options retain their original quizIndex.
                    if (opts.size > 2) {
                        val wrongs =
                            opts.filter {
                                !it.isRight && !it.en.trim().equals(opts[q.answerIndex].en.trim(), ignoreCase = true)
                            }
                        val keepWrong =
                            if (wrongs.isEmpty()) null else wrongs[Random.nextInt(wrongs.size)]
                        if (keepWrong == null) continue  // skip: no valid wrong option
                        opts = opts.filter { it.isRight || it.quizIndex == keepWrong.quizIndex }
                    }
                    // A synthetic word JSON makes the question look like an ordinary subtitle
                    // word. The "kq:" prefix on its id sets it apart from word ids.
                    val old = JsonObject()
                    old.addProperty("english", cand.text)
                    old.addProperty("chinese", "")
                    old.addProperty("blockPos", q.anchor.getInt("wordPos", -1))
                    old.addProperty("indexPos", s.index)
                    old.addProperty("contextWordId", "kq:" + q.uid)
                    val w = SubtitleWord(old)
                    w.newType = type  // mode=knowledge
                    w.quiz = q
                    w.opt = ArrayList(opts)
                    s.word = w
                    s.newType = w.newType
                    // html hides the located phrase while trueHtml shows it; both are rendered
                    // from the same marks.
                    s.html =
                        SubtitleText.renderMarks(s.rawText, KnowledgeQuizMarker.buildMarkList(cand, s, SubtitleHtml.MarkKind.MASK))
                    s.trueHtml = SubtitleText.renderMarks(s.rawText, KnowledgeQuizMarker.buildMarkList(cand, s, SubtitleHtml.MarkKind.REVEAL))
                    item.knowledgeWords.add(old)
                    inserted++
                    break
                }
            }
            if (inserted > 0) {
                // Blanks are renumbered in subtitle order across all lines, including lines before
                // bodyFrom, so wordIndex stays a 0-based sequence matching wordSize.
                val words = item.enSubtitles.filter { it.word != null }
                for ((i, w) in words.withIndex()) w.word!!.wordIndex = i
                item.wordSize = words.size
                // word count changed → clamp cue times again
                GameDataParser.clampCueTimes(
                    item.enSubtitles,
                    GameDataParser.computeBlankLimit(item.type, item.segments.jsonObjects()),
                    item.narratorEnd
                )
                GameDataParser.adjustEndTimes(item.pauseCap, item.enSubtitles)
            }
        }
        // The count is set even when nothing was inserted, so it can be 0.
        item.setKnowledgeCount(inserted)
    }

    override fun onOptTap(knowledge: SubtitleWord, option: WordOption, layout: FrameLayout) {
        // Every option of the word is disabled before scoring, so a second tap on any of them
        // returns here.
        if (option.isDisabled) return
        for (o in knowledge.opt) o.isDisabled = true
        val right = isRightOption(option)
        option.state = if (right) "right" else "wrong"
        layout.setBackgroundResource(if (right) R.drawable.bg_opt_right else R.drawable.bg_opt_wrong)
        val item = host.curVideo() ?: return
        val quiz = knowledge.quiz
        val knowledgeMode = knowledge.newType == type && quiz != null
        val subtitle = getActiveSub()?.rawText ?: ""
        val cn = getActiveCn()?.rawText ?: ""
        val idx = getActiveSub()
        val state = computeState(item, knowledge.contextWordId, right)
        if (right) {
            // correct is a run of right answers; a wrong answer sets it back to 0.
            correct += 1
            // ── Correct sound picked from the answerParamWords size ──
            val size = answerParamWords.size() + 1
            val voiceFile = "tip2${size.coerceIn(1, 10)}.MP3"
            AudioPlayerPool.playUrl(AppEnvironment.buildUrl("static/audio/answer/right/$voiceFile"))
        } else correct = 0       // ── answer words are reset on video switch ──
        if (answerVideoId != item.id) {
            answerParamWords = JsonArray(); answerVideoId = item.id
        }
        // A knowledge question is reported by its expected word, a plain blank by its context word
        // id.
        val wordId =
            if (knowledgeMode) quiz!!.anchor.getStr("expectedWord") else knowledge.contextWordId
        val arr = answerParamWords
        val kRow = JsonObject()
        kRow.addProperty("wordId", wordId)
        kRow.addProperty("state", state)
        kRow.addProperty("knowLedgeId", item.id)
        arr.add(kRow)
        answerParamWords = arr
        // This payload goes to optTapFlow with the whole answer list for the current video.
        val knowLedge = JsonObject()
        knowLedge.addProperty("id", item.id)
        knowLedge.addProperty("type", item.type)
        knowLedge.addProperty("correct", correct)
        knowLedge.addProperty("wordSize", item.wordSize)
        knowLedge.addProperty("enSrtWordsSize", item.enSrtWordsSize)
        knowLedge.add("words", answerParamWords)
        val series = item.raw.getStr("seriesId")
        if (series.isNotEmpty()) knowLedge.addProperty(
            "series",
            series
        )        // ── Local card state: wordList deduped by wordId ──
        var result = GameStorage.loadGameResult()
        // The stored result is started fresh when it belongs to another video or mode, which drops
        // the old wordList.
        if (result.getStr("videoId") != item.id || result.getStr("type") != type) {
            result = JsonObject()
            result.addProperty("videoId", item.id)
            result.addProperty("dataId", item.dataId)
            result.addProperty("type", type)
            result.add("wordList", JsonArray())
        }
        val cardId = if (knowledgeMode) knowledge.contextWordId else knowledge.contextWordId
        val wl = result.getAsJsonArray("wordList")!!
        // Only the first answer per card id is recorded; later taps on the same card leave the row
        // as it is.
        if (wl.none { it is JsonObject && it.asJsonObject.getStr("wordId") == cardId }) {
            val row = JsonObject()
            row.addProperty("wordId", cardId); row.addProperty("state", state)
            row.addProperty("en", knowledge.english); row.addProperty("partSpeech", knowledge.partSpeech)
            if (knowledgeMode) {
                row.addProperty("kq", true)
                row.addProperty("kp", quiz!!.kp)
                row.addProperty("rule", quiz.rule)
                row.addProperty("example", quiz.example)
            }
            wl.add(row)
        }
        GameStorage.saveGameResult(result)
        // The report runs before optTapFlow. If no subtitle line is active, the coroutine stops
        // after the report and the modal flow is skipped.
        host.scope.launch {
            // Report the answer (best-effort) with the bookId the quiz was fetched with.
            qRec(
                if (knowledgeMode) quiz!!.uid else knowledge.contextWordId,
                quizBookIdUsed, item.id, if (right) 1 else 0,
                if (knowledgeMode) 1 else 0, GameStorage.getDeviceId()  // knowledge question (1) vs word blank (0)
            )
            // Submit, then pop the knowledge-point modal (or the word card) and go on from it.
            optTapFlow(knowledgeMode, item, quiz, option, knowLedge, right, knowledge, idx ?: return@launch, subtitle, cn)
        }
    }

    override fun showOptions(sub: SubtitleLine) {
        val knowledge = sub.word ?: return
        // A word with fewer than two options shows no choices.
        if (knowledge.opt.size < 2) return
        // Each showing gets a fresh event id and timestamp on the question, so asking the same
        // question again is told apart from the first time.
        knowledge.quiz?.also {
            it.eventId = UUID.randomUUID().toString()
            it.askedAt = System.currentTimeMillis()
        }
        host.activity.runOnUiThread { renderOptions(knowledge) }
    }
}
