package com.evdator.english.applet.game.play.modes

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tortator.applet.R
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.toJsonObject
import com.evdator.english.applet.databinding.ViewGameBottomBlankBinding
import com.evdator.english.applet.databinding.ViewGameCorrectBannerBinding
import com.evdator.english.applet.databinding.ViewGameTopBlankBinding
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.PropModalDialog
import com.evdator.english.applet.game.play.core.BookGradeInfo
import com.evdator.english.applet.game.play.core.GameController
import com.evdator.english.applet.game.play.core.GameHost
import com.evdator.english.applet.game.play.core.GameSlots
import com.evdator.english.applet.game.play.core.GameState
import com.evdator.english.applet.game.play.core.GameStorage
import com.evdator.english.applet.game.play.core.PlayingState
import com.evdator.english.applet.game.play.core.SubtitlePairState
import com.evdator.english.applet.game.play.core.SubtitledVideo
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.engine.SubtitleWord
import com.evdator.english.applet.game.play.engine.WordOption
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.video.VideoPlayConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import login.LoginStorage

/**
 * 挖空类玩法（听力提升 blank / 考点掌握 knowledge）的共享底座。
 *
 * - 顶部：学段、系列、年级册、教材的选择条，选中教材后重新加载关卡；
 * - 播放：播到带题目的字幕句末时暂停，底部出两个选项；
 * - 作答：选项点击交给 [onOptTap]，答完后 [onPausePoint] 续播，或 [replayActiveSub] 重播该句。
 * 子类负责 [onInflate] / [onInit] 与作答提交 [optTap]。
 */
abstract class GameModePlugin : GameController {

    lateinit var host: GameHost
        private set

    override fun getType(): String = "blank"
    override fun getPlayConfig(): VideoPlayConfig = VideoPlayConfig.getBlank()
    override fun getIndex(): Int = 0

    abstract var top: ViewGameTopBlankBinding
    abstract var bottom: ViewGameBottomBlankBinding
    abstract var banner: ViewGameCorrectBannerBinding
    val bottomBinding: ViewGameBottomBlankBinding get() = bottom

    /** 子类把顶部选择条、底部选项区和答对横幅 inflate 到对应槽位。 */
    abstract fun onInflate(inflater: LayoutInflater, topParent: ViewGroup, bottomParent: ViewGroup, bannerParent: ViewGroup)

    /** 子类的进场异步准备（拉取教材、系列）。 */
    abstract fun onInit(scope: CoroutineScope)

    abstract fun selSeries(sid: String)
    abstract fun selGrade(gid: String)

    /** 提交一次作答并处理结果。 */
    abstract fun optTap(answerParam: JsonObject, v: PlayItemData, right: Boolean, word: SubtitleWord, answered: SubtitleLine)

    // ── 选择状态 ──
    /** 希望选中的系列 / 年级册 / 教材（来自本地听力参数 listeningParam）。 */
    var desired_: JsonObject = JsonObject()
    var book_: JsonObject = JsonObject()
    var bookParam_: JsonObject = JsonObject()
    var seriesList: JsonArray = JsonArray()
    var series: JsonObject = JsonObject()
    var gradeBookList: JsonArray = JsonArray()
    var gradeBook: JsonObject = JsonObject()
    var gradeBooks: JsonArray = JsonArray()
    var selectedBook: JsonObject = JsonObject()
    private var grade = 0

    val eduStageTabs = linkedMapOf("elementary" to "小学", "middle" to "初中", "high" to "高中", "university" to "大学")
    val semesterCn = mapOf("1" to "上册", "2" to "下册")

    // ── 作答状态 ──
    val propModal: PropModalDialog by lazy { ModeSupplier(this, 1).invoke() as PropModalDialog }
    var correct = 0
    var blankCount = 0
    var answerParamWords = JsonArray()
    var answerVideoId = ""
    @JvmField
    var activeSub: SubtitleLine? = null
    private var activeCn: SubtitleLine? = null
    /** The last question line reached; it is asked once playback passes its pause end. */
    private var pendingSub: SubtitleLine? = null
    private var pendingCn: SubtitleLine? = null
    /** 本视频内答错过的词，再答对时记为 3（先错后对）。 */
    private val wrongWords = mutableSetOf<String>()

    fun getActiveSub(): SubtitleLine? = activeSub
    fun getActiveCn(): SubtitleLine? = activeCn

    // ── GameController ──
    override fun attach(host: GameActivity) {
        this.host = host
    }

    override fun bindSlots(slots: GameSlots) {
        onInflate(slots.createInflater(), slots.topSlot, slots.bottomSlot, slots.overlaySlot)
        banner.root.visibility = View.GONE
        bottom.llOptions.visibility = View.GONE
        top.tvGradeAll.setOnClickListener(ModeClickListener(0, this))
        top.tvBookAll.setOnClickListener(ModeClickListener(1, this))
        bottom.tipBar.onDisableProp = { ModeInvokeAdapter(0, this).invoke(it) }
        bottom.tipBar.onRendered = { refreshTipBar() }
        bottom.tipBar.types = listOf("tip")
    }

    /** In answering mode the control bar's subtitle button is the tip prop. */
    override fun onSubtitleClick() {
        if (activeSub != null) bottom.tipBar.useTipProp(null)
    }

    override fun onInit() {
        desired_ = LoginStorage.getString("listeningParam").toJsonObject()
        bottom.tipBar.initData()
        onInit(host.scope)
    }

    override fun getBookGradeInfo(): BookGradeInfo =
        BookGradeInfo(getBookId(), series.getStr("id").ifEmpty { "all" }, gradeFilter(), grade)

    /** 空列表页展示用的教材信息。 */
    override fun getGson(): JsonObject = book_

    override fun loadSegments(videos: List<PlayItemData>) {}
    override fun onProgress(time: Double, video: PlayItemData) {}
    override fun onVideoChanged(video: PlayItemData) {}
    override suspend fun loadAsync(video: PlayItemData) {}

    /** An ended video plays again from the start; the blank modes have no segment end to hand over at. */
    override fun playVideo(video: PlayItemData) {
        if (!host.videoCtl.isEnded()) return
        host.videoCtl.seekTo(0.0)
        host.play()
    }

    override fun createState(frame: SubtitledVideo): GameState {
        val active = activeSub
        if (active != null) {
            val w = active.word
            // Playback went on while the question is still open and every option is used up (the
            // wrong-answer word card was closed): ask again with fresh options.
            if (w != null && !w.isResult && w.opt.isNotEmpty() && w.opt.all { it.isDisabled } &&
                frame.time >= GameDataParser.effectiveEnd(active)) {
                w.opt.forEach { it.isDisabled = false; it.state = "" }
                host.videoCtl.pause()
                showOptions(active)
                return SubtitlePairState(active, activeCn)
            }
            // While a question waits for an answer the subtitle stays as it is.
            return PlayingState.INSTANCE
        }
        val en = frame.en
        // Question lines may start up to 1 s early, inside the pending one's pause: the pending one
        // is asked first, unless playback jumped to a line that starts after its pause end.
        val held = pendingSub?.takeIf { it.word?.isResult == false }
        val heldEnd = held?.let { GameDataParser.effectiveEnd(it) } ?: 0.0
        val keep = held != null && frame.time >= held.start && (frame.time < heldEnd || en == null || en.start < heldEnd)
        if (en?.word?.isResult == false && !keep) {
            pendingSub = en
            pendingCn = frame.cn
        }
        // The pause end may lie up to 1 s after the line's end, where no line is current any more.
        val q = pendingSub
        if (q != null && q.word?.isResult == false && frame.time >= GameDataParser.effectiveEnd(q)) {
            pendingSub = null
            host.videoCtl.pause()
            activeSub = q
            activeCn = pendingCn
            host.slots.getControlBar().setAnswering(true)
            host.currentHolder()?.subtitleBlock?.setHistoryMask(true)
            bottom.llOptions.visibility = View.VISIBLE
            showOptions(q)
            // The question line stays on screen while it is answered.
            return SubtitlePairState(q, pendingCn)
        }
        return SubtitlePairState(frame.en, frame.cn)
    }

    override fun seekTo(position: Int) {
        // A new page starts without a pending question.
        endAnswering()
        answerParamWords = JsonArray()
        wrongWords.clear()
    }

    override fun reset() {
        endAnswering()
        val propBar = host.slots.getPropBar()
        propBar.types = listOf("speed_0", "speed_1", "chinese_srt", "tip")
        propBar.hiddenTypes = listOf("tip")
    }

    override fun release() {
        propModal.dismissDialog()
    }

    // ── 教材 / 系列 / 年级 ──
    fun buildBookParam(book: JsonObject): JsonObject = JsonObject().apply {
        addProperty("bookId", book.getStr("id"))
        addProperty("seriesId", book.getStr("seriesId"))
        addProperty("grade", book.getStr("grade"))
    }

    fun getBookId(): String = selectedBook.getStr("id").ifEmpty { "all" }

    /** 当前年级册 id；未选时为空。 */
    fun gradeFilter(): String = gradeBook.getStr("id")

    fun selectSeries(s: JsonObject) {
        series = s
        refreshTabs()
        selSeries(s.getStr("id").ifEmpty { "all" })
    }

    fun selectGradeBook(gb: JsonObject) {
        gradeBook = gb
        refreshTabs()
        selectGrade(gb.getStr("grade").ifEmpty { "0" })
    }

    fun selectGrade(gid: String) {
        grade = gid.toIntOrNull() ?: 0
        selGrade(gid)
    }

    fun selectBook(b: JsonObject) {
        selectedBook = b
        refreshTabs()
        host.loadLevels(true)
    }

    fun selectItem(b: JsonObject) = selectBook(b)

    fun resetGrade() {
        gradeBook = JsonObject()
        refreshTabs()
        selectGrade("0")
    }

    fun handleSeriesChange(payload: JsonObject?) = selectSeries(payload ?: JsonObject())
    fun handleGradeBookChange(payload: JsonObject?) = selectGradeBook(payload ?: JsonObject())
    fun onBookSelected(payload: JsonObject) = selectBook(payload)

    /** 重绘顶部三行选择条，选中项加粗并高亮。 */
    fun refreshTabs() {
        fillRow(top.llSeriesRow, seriesList, "name", series, 0)
        fillRow(top.llGradeRow, gradeBookList, "flatName", gradeBook, 1)
        fillRow(top.llBookRow, gradeBooks, "showName", selectedBook, 2)
        markTab(top.tvGradeAll, gradeBook.getStr("id").isEmpty())
        markTab(top.tvBookAll, selectedBook.getStr("id").let { it.isEmpty() || it == "all" })
    }

    private fun fillRow(row: LinearLayout, items: JsonArray, nameKey: String, selected: JsonObject, kind: Int) {
        // The "全部" chips (tvGradeAll / tvBookAll) are part of the layout and stay in front.
        for (i in row.childCount - 1 downTo 0) if (row.getChildAt(i).tag == TAB_TAG) row.removeViewAt(i)
        for (e in items) {
            val item = e.asJsonObject
            val tv = TextView(row.context).apply {
                tag = TAB_TAG
                text = item.getStr(nameKey).ifEmpty { item.getStr("title") }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setPadding(24, 8, 24, 8)
            }
            markTab(tv, item.getStr("id") == selected.getStr("id"))
            val action = LevelAction(kind, this, item)
            tv.setOnClickListener { action.invoke() }
            row.addView(tv)
        }
    }

    private fun markTab(tv: TextView, on: Boolean) {
        tv.typeface = if (on) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tv.setTextColor(if (on) 0xFF3E90FF.toInt() else 0xFF333333.toInt())
    }

    // ── 出题与选项 ──
    open fun showOptions(sub: SubtitleLine) {
        val word = sub.word ?: return
        host.activity.runOnUiThread { renderOptions(word) }
    }

    fun renderOptions(word: SubtitleWord) {
        // Two slots: a word with one option shows only the first.
        val pairs = listOf(bottom.flOpt1 to bottom.btnOpt1, bottom.flOpt2 to bottom.btnOpt2)
        pairs.forEachIndexed { index, (layout, view) ->
            val option = word.opt.getOrNull(index)
            if (option != null) {
                layout.visibility = View.VISIBLE
                bindOption(layout, view, word, option)
            } else {
                layout.visibility = View.GONE
            }
        }
        refreshTipBar()
    }

    open fun bindOption(layout: FrameLayout, view: TextView, knowledge: SubtitleWord, option: WordOption) {
        // GameDataParser: a listening option shows its cn field (the English word), a translation
        // option its en field (the meaning).
        view.text = if (knowledge.newType == "translation") option.en else option.cn
        view.scaleX = 1f; view.scaleY = 1f
        layout.setBackgroundResource(
            when (option.state) {
                "right" -> R.drawable.bg_opt_right
                "wrong" -> R.drawable.bg_opt_wrong
                else -> R.drawable.bg_opt_normal
            }
        )
        applyOptionTextColor(layout, option.state)
        layout.setOnClickListener(ModeLayoutClickListener(this, knowledge, option, layout, 0))
    }

    fun applyOptionTextColor(layout: FrameLayout, state: String) {
        val tv = (0 until layout.childCount).map { layout.getChildAt(it) }.firstOrNull { it is TextView } as? TextView ?: return
        tv.setTextColor(
            if (state == "right" || state == "wrong") 0xFFFFFFFF.toInt()
            else ContextCompat.getColor(layout.context, R.color.game_opt_text)
        )
    }

    /** 提示道具条渲染后，把 tip 道具数同步到控制条。 */
    fun refreshTipBar() {
        val tip = bottom.tipBar.findPropByType("tip")
        host.slots.getControlBar().setTipCount(tip?.count ?: 0)
    }

    /** 提示道具使用成功：揭示当前题目的答案词卡。 */
    fun onPropUsed(prop: PropItem) {
        val word = activeSub?.word ?: return
        host.showWordCard(
            com.evdator.english.applet.word.WordParam(word.english, "question", activeSub?.rawText ?: "", word.plainWord),
            { ModeSupplier(this, 0).invoke() }
        )
    }

    fun onOptionClick(word: SubtitleWord, option: WordOption, layout: FrameLayout) = onOptTap(word, option, layout)

    /** 听力挖空的作答：锁定选项，记录答题并提交。 */
    open fun onOptTap(knowledge: SubtitleWord, option: WordOption, layout: FrameLayout) {
        if (option.isDisabled) return
        for (o in knowledge.opt) o.isDisabled = true
        val right = isRightOption(option)
        option.state = if (right) "right" else "wrong"
        layout.setBackgroundResource(if (right) R.drawable.bg_opt_right else R.drawable.bg_opt_wrong)
        applyOptionTextColor(layout, option.state)
        val item = host.curVideo() ?: return
        val answered = activeSub ?: return
        if (right) correct += 1 else correct = 0
        if (answerVideoId != item.id) {
            answerParamWords = JsonArray(); answerVideoId = item.id
        }
        val row = JsonObject()
        row.addProperty("wordId", knowledge.contextWordId)
        row.addProperty("state", computeState(item, knowledge.contextWordId, right))
        answerParamWords.add(row)
        val param = JsonObject()
        param.addProperty("id", item.id)
        param.addProperty("type", item.type)
        param.addProperty("correct", correct)
        param.addProperty("wordSize", item.wordSize)
        param.addProperty("enSrtWordsSize", item.enSrtWordsSize)
        param.add("words", answerParamWords)
        item.raw.getStr("seriesId").takeIf { it.isNotEmpty() }?.let { param.addProperty("series", it) }
        recordResultSession(item)
        optTap(param, item, right, knowledge, answered)
    }

    /** Quiz options carry isRight; GameDataParser's true option is the only one with both fields filled. */
    fun isRightOption(option: WordOption): Boolean = option.isRight || (option.en.isNotEmpty() && option.cn.isNotEmpty())

    /** 1 = 一次答对，3 = 先错后对，2 = 答错。 */
    fun computeState(item: PlayItemData, wordId: String, right: Boolean): Int {
        val key = item.id + "|" + wordId
        if (!right) { wrongWords.add(key); return 2 }
        return if (key in wrongWords) 3 else 1
    }

    /** 本视频的结算记录：换了视频或玩法时重新开始一份。 */
    fun recordResultSession(item: PlayItemData) {
        val result = GameStorage.loadGameResult()
        if (result.getStr("videoId") == item.id && result.getStr("type") == type) return
        val fresh = JsonObject()
        fresh.addProperty("videoId", item.id)
        fresh.addProperty("dataId", item.dataId)
        fresh.addProperty("type", type)
        fresh.add("wordList", JsonArray())
        GameStorage.saveGameResult(fresh)
    }

    /** 作答记录（尽力而为，只进日志）。 */
    fun qRec(questionId: String, bookId: String, videoId: String, right: Int, kind: Int, deviceId: String) {
        runCatching {
            SlsLogger.logInfo(
                "message" to "答题记录", "questionId" to questionId, "bookId" to bookId,
                "videoId" to videoId, "right" to right, "kind" to kind, "deviceId" to deviceId
            )
        }
    }

    /** 答对后揭示该句原文并重绘字幕。 */
    fun visitWord(word: SubtitleWord) {
        word.markResult()
        val sub = activeSub ?: return
        sub.trueHtml?.let { sub.html = it }
        host.renderSubtitle(sub, activeCn)
    }

    fun onWordSelected(word: SubtitleWord) = visitWord(word)

    /** 答完：收起选项，从暂停点继续播放。 */
    fun pauseVideo(v: PlayItemData, answered: SubtitleLine) {
        if (host.curVideo()?.id != v.id || activeSub !== answered) return
        endAnswering()
        host.play()
    }

    fun onPausePoint(v: PlayItemData, answered: SubtitleLine) = pauseVideo(v, answered)

    /** 答错后重播当前句，重新出题。 */
    fun replayActiveSub() {
        val sub = activeSub ?: return
        sub.word?.opt?.forEach { it.isDisabled = false; it.state = "" }
        endAnswering()
        host.videoCtl.seekTo(if (sub.replayStart > 0.0) sub.replayStart else sub.start)
        host.play()
    }

    fun showCorrectBanner() {
        host.activity.runOnUiThread {
            banner.tvCorrectVal.text = correct.toString()
            val bar = banner.root
            bar.removeCallbacks(hideBanner)
            bar.animate().cancel()
            bar.scaleX = 1f; bar.alpha = 1f
            bar.visibility = View.VISIBLE
            bar.postDelayed(hideBanner, 1500L)
        }
    }

    private val hideBanner by lazy { BannerRunnable(0, this) }

    private fun endAnswering() {
        activeSub = null
        activeCn = null
        pendingSub = null
        BannerRunnable(2, this).run()
    }

    companion object {
        private const val TAB_TAG = "gameTab"
    }
}
