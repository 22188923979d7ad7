/*
 * Shows one textbook's details and a paged, tab-filtered list of its knowledge questions, then
 * routes the user onward when they confirm the setup. onCreate checks login, reads the intent
 * extras and wires the views; loadCurBook fetches the book, and only after that does it call
 * renderTop and the first getQuestionList. getQuestionList pages through questions using the
 * shared offset, isEnd, loading and scopeParam fields. It passes each page through fillDetails,
 * which drops questions that still have no words after lookup. A tab tap resets the paging state
 * and reloads from offset 0.
 */
package com.evdator.english.applet.game.book

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.databinding.ActivityBookDetailBinding
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.GameLauncher
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 教材详情：顶部教材信息 + 按 tab 分页的题目列表，底部悬浮「设置完成」按钮。
 */
class BookDetailActivity : BaseActivity() {

    /**
     * Static entry points that only forward to instance methods, so callers holding just the
     * activity and a view can trigger back, setup-done, word-table, tab and inset handling.
     */
    companion object {
        /**
         * Page size for each question request; a page returning fewer raw items than this marks
         * the list as ended.
         */
        private const val SIZE = 10
        private const val TAG = "BookDetailActivity"

        @JvmStatic fun onBackClick(act: BookDetailActivity, v: View) = act.finish()
        @JvmStatic fun onSetupDoneClick(act: BookDetailActivity, v: View) = act.onSetupDone()
        @JvmStatic fun onWordTableClick(act: BookDetailActivity, v: View) =
            act.startActivity(Intent(act, WordTableActivity::class.java))
        @JvmStatic fun onTabClick(act: BookDetailActivity, index: Int, v: View) = act.onTabTap(index)
        @JvmStatic fun onApplyInsets(act: BookDetailActivity, bars: androidx.core.graphics.Insets): Any = act.applyBars(bars)
    }

    private lateinit var binding: ActivityBookDetailBinding

    /** 学段，可由入参覆盖 */
    private var eduStage = "elementary"

    /** 来源页：home / game / invalid 等 */
    private var fromPage = ""
    /**
     * Passed on as the game "type" extra when returning to GameActivity; empty means "blank".
     */
    private var gameType = ""

    /** 当前 tab 索引 */
    var scopeParam: Int = 0

    /**
     * Paging state is public; loading blocks overlapping requests, so a call made while one is in
     * flight is dropped rather than queued.
     */
    var offset: Int = 0
    var isEnd = false
    var loading = false

    /**
     * Starts empty, so str lookups return "" and curGrade returns 0 until loadCurBook succeeds,
     * and also after it fails.
     */
    private var curBook: JsonObject = JsonObject()
    val dataList: MutableList<JsonObject> = mutableListOf()

    private val tabs: List<String> by lazy {
        resources.getStringArray(R.array.book_detail_tabs).toList()
    }
    private lateinit var adapter: BookDetailAdapter

    /** 当前教材年级（grade 字段，缺省 0） */
    fun curGrade(): Int {
        // The grade is read as a string and parsed as a double before truncating, e.g. "3" or
        // "3.0" gives 3, while an absent, null or non-numeric value gives 0.
        val g = curBook["grade"]
        if (g != null && !g.isJsonNull) g.asString?.toDoubleOrNull()?.let { return it.toInt() }
        return 0
    }

    // ── 通用工具 ──────────────────────────────────────────────────────────────

    override fun capMainWidthOnWideScreen() = true

    override fun trackPageName(): String = "教材详情页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views created afterwards.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)

        // Without a login the login screen is started and onCreate returns before binding is
        // inflated, so nothing else here runs.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, BookDetailActivity::class.java)
            return
        }

        binding = ActivityBookDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 入参：eduStage / from / gameType
        intent.getStringExtra("eduStage")?.let {
            if (it.isNotEmpty()) eduStage = it
        }
        fromPage = intent.getStringExtra("from") ?: ""
        gameType = intent.getStringExtra("gameType") ?: ""

        setupImmersive()

        NavBar.setup(this, binding.navBar)

        binding.btnChgBook.setOnClickListener { finish() }
        binding.btnStart.setOnClickListener { onSetupDone() }
        binding.tvWordCount.setOnClickListener {
            startActivity(Intent(this, WordTableActivity::class.java))
        }

        adapter = BookDetailAdapter(this)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        setupTabs()
        setupReachBottom()

        loadCurBook()
    }

    // ── 教材详情 ──────────────────────────────────────────────────────────────

    private fun loadCurBook() {
        LoadingDialog.show(this, "数据加载中")
        // Rendering and the first question load run after the try block whether or not the request
        // succeeded. They also wait for this request, because the question filter needs the book's
        // id, seriesId and grade.
        lifecycleScope.launch {
            try {
                val data = RequestClient.request(this@BookDetailActivity) { bookDataList() }
                curBook =
                    data as? JsonObject ?: JsonObject()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine really stops; every other failure is
                // ignored and leaves curBook unchanged.
                throw e
            } catch (_: Exception) {
            } finally {
                LoadingDialog.dismiss()
            }
            renderTop()
            getQuestionList(scopeParam, 0)
        }
    }

    // ── 题目列表 ──────────────────────────────────────────────────────────────

    fun getQuestionList(scope: Int = 0, off: Int = 0) {
        // This guard works with the scope check at the end: a tab tapped mid-load is picked up
        // once this load finishes.
        if (loading) return
        loading = true
        LoadingDialog.show(this, "数据加载中")
        val bookId = str(curBook, "id")
        val seriesId = str(curBook, "seriesId")
        val gradeInfo = GameRepository.buildFilter(curGrade(), bookId, seriesId)
        lifecycleScope.launch {
            var loadMore = false
            try {
                val data = RequestClient.request(this@BookDetailActivity) {
                    gameTopicList(
                        "knowledge", "knowledge", "all", SIZE,
                        gradeInfo.gradeBookId, gradeInfo.series, gradeInfo.grade, off, scope
                    )
                }
                val arr = data as? JsonArray ?: JsonArray()
                val rawCount = arr.size()
                val list = fillDetails(arr, gradeInfo.gradeBookId)
                // Offset 0 means a fresh list (first load or new tab), so earlier rows are
                // discarded; other offsets append.
                if (off == 0) dataList.clear()
                if (rawCount > 0) {
                    for (item in list) {
                        val english = item.getAsJsonObject("englishData") ?: JsonObject()
                        val srt = str(item, "narratorSrt")
                        // 去掉字幕序号与时间轴行，再去掉空白
                        val text = Regex(
                            "^\\d+\\n\\d{2}:\\d{2}:\\d{2},\\d{3} --> \\d{2}:\\d{2}:\\d{2},\\d{3}\\n",
                            setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
                        ).replace(srt, "")
                        english.addProperty("title", Regex("\\s+").replace(text, ""))
                        english.addProperty(
                            "coverUrl",
                            StringUtils.thumbnailUrl(225, 225, str(english, "coverUrl"))
                        )
                        val percent = item["percent"]
                        if (percent != null && !percent.isJsonNull) {
                            // The percentage is rounded to a whole number, e.g. 66.6 becomes 67.
                            english.addProperty("percent", Math.round(percent.asDouble))
                        }
                        english.addProperty("words", wordsOf(item).joinToString("，"))
                        dataList.add(item)
                    }
                    offset = off
                    // The end test uses the raw page size, not the filtered size. Ten raw items
                    // with three kept still means more pages may exist.
                    isEnd = rawCount < SIZE
                } else {
                    offset = off
                    isEnd = true
                }
                adapter.notifyDataSetChanged()
                // 本页全被过滤掉但还有下一页时，继续加载
                loadMore = rawCount > 0 && list.isEmpty() && !isEnd
            } catch (_: Exception) {
            } finally {
                LoadingDialog.dismiss()
                loading = false
            }
            // Example: offset 0, ten raw items all filtered out, isEnd false, so offset becomes 10
            // and the next page loads. This repeats until some page keeps an item or a short page
            // ends the list.
            if (loadMore) {
                offset += SIZE
                getQuestionList(scope, offset)
            } else if (scope != scopeParam) getQuestionList(scopeParam, 0)// 加载中切换的 tab
        }
    }

    /** 缺少单词的题目并发补全详情，最终只保留有单词的题目 */
    private suspend fun fillDetails(arr: JsonArray, gradeBookId: String): List<JsonObject> {
        // Non-object entries are dropped. async lets the detail lookups run at the same time, and
        // awaitAll returns the results in the original order.
        val items = arr.filter { it.isJsonObject }.map { it.asJsonObject }
        val filled = coroutineScope {
            items.map { item ->
                async {
                    // Items that already have words, or lack an id to look up, are returned
                    // untouched.
                    if (wordsOf(item).isNotEmpty()) return@async item
                    if (str(item, "id").isEmpty()) return@async item
                    // A failed lookup gives null and leaves the item as it was. Otherwise every
                    // non-null detail field is copied onto the item, replacing fields with the
                    // same key.
                    val detail = runCatching {
                        val id = str(item, "id")
                        val seriesId = str(item, "seriesId")
                        GameRepository.topicDetail(
                            this@BookDetailActivity, "knowledge", id, gradeBookId, "all",
                            if (seriesId.isNotEmpty()) seriesId else null, true
                        )
                    }.getOrNull()
                    detail?.entrySet()?.forEach { (key, value) ->
                        if (!value.isJsonNull) item.add(key, value)
                    }
                    item
                }
            }.awaitAll()
        }
        // Only items with at least one word survive, whether they had words before or gained them
        // from the lookup.
        return filled.filter { wordsOf(it).isNotEmpty() }
    }

    /** 题目单词：优先 question.words，否则汇总各 segment 的 words */
    fun wordsOf(item: JsonObject): List<String> {
        // Non-object word entries are skipped, and an entry without "english" yields "".
        fun englishOf(words: JsonArray?): List<String> =
            words?.filter { it.isJsonObject }?.map { str(it.asJsonObject, "english") } ?: emptyList()

        val question = item["question"]?.takeIf { it is JsonObject }?.asJsonObject
        val words = englishOf(question?.get("words")?.takeIf { it is JsonArray }?.asJsonArray)
        if (words.isNotEmpty()) return words
        // Example: with no question words and segments
        // [{words:[{english:"cat"}]},{words:[{english:"dog"}]}], the result is ["cat","dog"].
        return item["segments"]?.takeIf { it is JsonArray }?.asJsonArray
            ?.filter { it.isJsonObject }
            ?.flatMap { segment ->
                englishOf(segment.asJsonObject["words"]?.takeIf { it is JsonArray }?.asJsonArray)
            }
            ?: emptyList()
    }

    // ── 渲染 ─────────────────────────────────────────────────────────────────

    @SuppressLint("SetTextI18n")
    private fun renderTop() {
        binding.tvNavTitle.text = str(curBook, "seriesParentName")
        binding.tvBookTitle.text = str(curBook, "bookTitle")
        binding.tvSeriesName.text = str(curBook, "seriesStage") + str(curBook, "seriesChildName")
        binding.tvWordCount.text = getString(R.string.book_view_word_table)
        // Clips the cover image to its background's outline shape.
        binding.ivCover.clipToOutline = true
        val coverUrl = str(curBook, "coverUrl")
        Glide.with(this)
            .load(coverUrl)
            .into(binding.ivCover)
    }

    private fun setupImmersive() {
        // 按系统栏留出导航栏、正文与底部按钮的间距
        applySystemBarInsets(binding.root) { bars -> applyBars(bars) }
    }

    private fun applyBars(bars: androidx.core.graphics.Insets) {
        run {
            (binding.flNavBar.layoutParams as FrameLayout.LayoutParams).topMargin = bars.top
            binding.flNavBar.requestLayout()
            binding.llBody.setPadding(0, ScreenUtils.dpToPx(this, 50f) + bars.top, 0, 0)
            (binding.llBottom.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                ScreenUtils.dpToPx(this, 18.5f) + bars.bottom
            binding.llBottom.requestLayout()
            binding.rvList.setPadding(
                binding.rvList.paddingLeft,
                binding.rvList.paddingTop,
                binding.rvList.paddingRight,
                ScreenUtils.dpToPx(this, 75f) + bars.bottom// 底部按钮高度+间距，避免遮盖
            )
        }
    }

    // ── 滚动触底加载更多 ─────────────────────────────────────────────────────

    private fun setupReachBottom() {
        binding.rvList.addOnScrollListener(BookDetailScrollListener(this))
    }

    // ── tabs ────────────────────────────────────────────────────────────────

    private fun setupTabs() {
        binding.llTabs.removeAllViews()
        // Spacers and tabs alternate with weights 1, tab, 2, tab, …, 2, tab, 1. For three tabs the
        // gaps are 1:2:2:1, so the outer gaps are half the inner ones.
        tabs.forEachIndexed { i, label ->
            val weight = if (i == 0) 1f else 2f// 首项 1，后续 2
            addSpacer(weight)
            val tv = TextView(this).apply {
                text = label
                textSize = 13f
                setTypeface(null, Typeface.BOLD)
                gravity = Gravity.CENTER
                setSingleLine(true)
                // The listener carries the tab index i.
                setOnClickListener(BookNavClickListener(this@BookDetailActivity, i, 0))
            }
            binding.llTabs.addView(tv, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(this, 25.5f)))
        }
        addSpacer(1f)

        renderTabState()
    }

    private fun onTabTap(i: Int) {
        // Tapping the current tab does nothing. Otherwise the paging state is reset, and offset 0
        // makes getQuestionList clear the old rows.
        if (scopeParam == i) return
        scopeParam = i
        offset = 0
        isEnd = false
        renderTabState()
        getQuestionList(scopeParam, 0)// 重置列表 + offset
    }

    private fun addSpacer(weight: Float) {
        val spacer = View(this)
        binding.llTabs.addView(spacer, LinearLayout.LayoutParams(
            0, 1, weight))
    }

    private fun renderTabState() {
        val count = binding.llTabs.childCount
        var pos = 0
        for (idx in 0 until count) {
            val child = binding.llTabs.getChildAt(idx)
            // pos counts only the TextViews, so it matches the tab index even though spacers sit
            // between the tabs.
            val tv = child as? TextView ?: continue// spacer 跳过
            val isCur = pos == scopeParam
            tv.setBackgroundResource(
                if (isCur) R.drawable.bg_book_tab_cur else R.drawable.bg_book_tab)
            tv.setPadding(
                ScreenUtils.dpToPx(this, 12.5f), 0,
                ScreenUtils.dpToPx(this, 12.5f), 0)
            tv.setTextColor(if (isCur) Color.WHITE else Color.parseColor("#80000000"))
            pos++
        }
    }

    // ── 设置完成 ─────────────────────────────────────────────────────────────

    private fun onSetupDone() {
        Tracker.trackClick("教材详情-设置完成")
        // Coming from a game reopens GameActivity, clearing the activities above it. From home or
        // an invalid state the source is notified and this screen closes. Any other origin
        // restarts MainActivity in a new task that replaces the current one.
        when (fromPage) {
            "game" -> {
                val intent = Intent(this, GameActivity::class.java)
                intent.putExtra("type", if (gameType.isEmpty()) "blank" else gameType)
                intent.putExtra("eduStage", eduStage)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            "home", "invalid" -> {
                BookSource.emitDone()
                finish()
            }
            else -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    fun goGameKnowledge(j1: JsonObject) {
        // The chosen question goes first, followed by the other loaded questions in list order.
        // The whole list is stored as a JSON string under "bookBlankList" before the knowledge
        // game starts.
        val g = JsonArray()
        g.add(j1)// 选中项排首

        // Every item sharing the chosen item's id is left out, so that id appears only once, at
        // the front.
        for (j2 in dataList) if (str(j2, "id") != str(j1, "id")) g.add(j2)
        LoginStorage.putString("bookBlankList", g.toString())
        GameLauncher.startGame(this, "knowledge")
    }

    // ── 工具 ─────────────────────────────────────────────────────────────────

    fun str(obj: JsonObject, key: String): String {
        // A missing key or a JSON null both read as "".
        val v = obj[key]
        return if (v == null || v.isJsonNull) "" else v.asString ?: ""
    }
}
