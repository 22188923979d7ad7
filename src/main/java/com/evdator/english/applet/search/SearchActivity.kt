/*
 * Builds the material-library screen: after a login check it wires the series carousel, its page
 * dots and scroll paging, then loads series and tags in two independent coroutines. Centring a
 * series stores its id and calls getBooks(0), which clears the grid and fetches the first page;
 * nearing the bottom of the page asks for the next offset. getBooks shares offset, isEnd, loading
 * and a generation counter, so a newer request makes any older response drop its results. Each
 * page is rendered in a post on the grid, so that the grid's measured width is known when the cell
 * sizes are computed.
 */
package com.evdator.english.applet.search

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.ClickHandler
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.core.asArr
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.data.page.VideoListActivity
import com.evdator.english.applet.databinding.ActivitySearchBinding
import com.evdator.english.applet.feedback.MultiActionClickListener
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.player.VideoModalDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.android.flexbox.FlexboxLayout
import com.tortator.applet.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 筛选页 (material library): a carousel of hot series (tap the centre card for its videos), the
 * education and interest tags (a tag opens SearchListActivity filtered by it) and the materials of
 * the centred series, paged as the page scrolls; a material plays in the video modal.
 */
class SearchActivity : BaseActivity() {
    companion object {
        /**
         * Page size for every material request; a page shorter than this marks the end of the
         * list.
         */
        private const val SIZE = 28

        @JvmStatic
        fun onSeriesScrolled(act: SearchActivity, offset: Float) = act.binding.dots.setPosition(offset)

        @JvmStatic
        fun onSeriesClicked(act: SearchActivity, item: SearchItem) = VideoListActivity.start(act, item.id, item.name)

        @JvmStatic
        fun onImmersiveInsets(act: SearchActivity, bars: Insets) {
            // The top inset pads the nav bar, and the bottom inset becomes the content's bottom
            // padding so the last row stays clear of the navigation bar.
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            act.binding.clContent.setPadding(0, 0, 0, bars.bottom)
        }

        /** The centred series: its name and description, the settled dot, and its materials. */
        @JvmStatic
        fun onSeriesCentered(act: SearchActivity, list: List<*>, pos: Int): Any {
            // A position outside the list, or an entry that is not a SearchItem, returns without
            // changing anything.
            val item = list.getOrNull(pos) as? SearchItem ?: return Unit
            act.binding.tvSeriesName.post { setSeriesNameText(act.binding.tvSeriesName, item.name) }
            act.binding.tvSeriesDesc.text = item.desc
            act.binding.llSeriesMeta.visibility = View.VISIBLE
            act.binding.dots.settleTo(pos)
            // seriesId must be set before getBooks(0), because getBooks returns early while it is
            // empty and sends it with the request.
            act.seriesId = item.id
            act.getBooks(0)
            return Unit
        }

        @JvmStatic
        fun setSeriesNameText(tv: TextView, name: String) {
            tv.text = name
        }

        /** A tag opens the filtered results; the filter and its chip are handed over in LoginStorage. */
        @JvmStatic
        fun onTagClick(act: SearchActivity, group: String, name: String, v: View) {
            // Both keys are overwritten on every tap, so only the latest tag is passed on; they
            // are written before startActivity so they are in place when the next screen starts.
            LoginStorage.putString("searchTags", JsonArray().apply { add(JsonObject().apply { addProperty("name", name) }) }.toString())
            LoginStorage.putString("searchDataParams", JsonObject().apply { addProperty(group, name) }.toString())
            act.startActivity(Intent(act, SearchListActivity::class.java))
        }

        @JvmStatic
        fun renderBooksLater(act: SearchActivity, list: List<*>) {
            val dp = { v: Float -> ScreenUtils.dpToPx(act, v) }
            // Four columns with three 9.5 dp gaps; for example, a 1000 px grid at density 2 gives
            // (1000 - 19 * 3) / 4 = 943 / 4 = 235 px in integer division.
            val w = (act.binding.flBooks.width - dp(9.5f) * 3) / 4
            for (book in list.filterIsInstance<JsonObject>()) {
                val cell = FrameLayout(act)
                cell.addView(ImageView(act).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(act).load(book.getStr("coverUrl")).transform(CenterCrop(), RoundedCorners(dp(10f))).into(this)
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                cell.addView(TextView(act).apply {
                    text = book.getStr("episodeName")
                    textSize = 12f
                    isSingleLine = true
                    setPadding(dp(5.5f), 0, dp(5.5f), 0)
                    gravity = Gravity.CENTER_VERTICAL
                    setBackgroundColor(Color.parseColor("#99FFFFFF"))
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(23f), Gravity.BOTTOM))
                cell.setOnClickListener(ClickHandler(act, 18, book))
                // The height keeps the 158:200 ratio of the cover thumbnails, with a floor of 60
                // dp on the width. For example, w = 235 gives 235 * 200 / 158 = 297 px, and a
                // narrower grid at density 2 gives 120 by 151 px.
                act.binding.flBooks.addView(cell, FlexboxLayout.LayoutParams(w.coerceAtLeast(dp(60f)), w.coerceAtLeast(dp(60f)) * 200 / 158).apply {
                    marginEnd = dp(9.5f)
                    bottomMargin = dp(9.5f)
                })
            }
            // Reads isEnd as it stands when the post runs, which is the value set by the request
            // that produced this list.
            act.binding.tvFooter.setEnd(act.isEnd)
        }

        @JvmStatic
        fun onBookClick(act: SearchActivity, book: JsonObject, v: View) = act.videoModal.showItem(book)
    }

    lateinit var binding: ActivitySearchBinding
    lateinit var videoModal: VideoModalDialog
    /**
     * An empty value means no series is centred yet, and getBooks does nothing until one is.
     */
    private var seriesId = ""
    /**
     * The offset of the last page that loaded successfully; scroll paging asks for offset + SIZE.
     */
    private var offset = 0
    private var isEnd = false
    /**
     * Blocks scroll-triggered paging while a request is in flight; a call with offset 0 ignores
     * this flag.
     */
    private var loading = false
    private var booksJob: Job? = null
    /**
     * Incremented on each getBooks call; a response whose captured value no longer matches is
     * discarded.
     */
    private var booksGen = 0

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "筛选页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        // When not logged in, the login screen is started with this screen as its target and setup
        // stops here. binding and videoModal then stay uninitialized, which is why
        // onSaveInstanceState and onDestroy check videoModal first.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, SearchActivity::class.java)
            return
        }
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoModal = VideoModalDialog(this, null)
        applySystemBarInsets(binding.root) { bars -> SearchActivityCallback(this, 2).invoke(bars) }
        NavBar.setup(this, binding.navBar)
        binding.rvSeries.onOffsetChanged = { SearchActivityCallback(this, 0).invoke(it) }
        binding.rvSeries.onCenterCardClick = { SearchActivityCallback(this, 1).invoke(it) }
        binding.svContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { sv, _, y, _, _ ->
            if (!isEnd && !loading && y >= sv.getChildAt(0).height - sv.height - ScreenUtils.dpToPx(this, 100f)) getBooks(offset + SIZE)
        })
        videoModal.restoreState(savedInstanceState)
        // Series and tags load in separate coroutines, so either can finish first.
        loadSeries()
        loadTags()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::videoModal.isInitialized) videoModal.saveState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::videoModal.isInitialized) videoModal.release()
    }

    private fun loadSeries() {
        lifecycleScope.launch {
            // A failed request is caught and becomes null instead of throwing out of the
            // coroutine.
            val series = runCatching { RequestClient.request(this@SearchActivity) { bookSeriesList("") } }.getOrNull()
            val items = series.asArr().jsonObjects().map {
                SearchItem(it.getStr("id"), it.getStr("name"), it.getStr("desc"), StringUtils.thumbnailUrl(280, 280, it.getStr("coverUrl")))
            }
            binding.dots.setCount(items.size)
            // The callback captures this items list, so later positions index into it; it is
            // assigned before setItems.
            binding.rvSeries.onCenterChanged = { pos -> onSeriesCentered(this@SearchActivity, items, pos) }
            binding.rvSeries.setItems(items)
        }
    }

    /** Education and interest tags are the distinct values found among the materials. */
    private fun loadTags() {
        lifecycleScope.launch {
            val all = runCatching {
                // Tags come from the first 100 materials across all series (no seriesId), so a
                // value that appears only in later materials gets no chip.
                RequestClient.request(this@SearchActivity, true) { dataSearchList(mapOf("offset" to "0", "size" to "100")) }
            }.getOrNull().asArr().jsonObjects()
            renderTags(binding.llEducationTags, "education", all.map { it.getStr("education") })
            renderTags(binding.llInterestTags, "interest", all.map { it.getStr("interest") })
        }
    }

    private fun renderTags(ll: LinearLayout, group: String, names: List<String>) {
        ll.removeAllViews()
        val dp = { v: Float -> ScreenUtils.dpToPx(this, v) }
        // Empty values are dropped and repeats removed in first-seen order; for example, A, "", B,
        // A gives chips A and B.
        for (name in names.filter { it.isNotEmpty() }.distinct()) {
            ll.addView(TextView(this).apply {
                text = name
                textSize = 12f
                setTextColor(Color.parseColor("#735EFF"))
                setPadding(dp(10f), dp(4f), dp(10f), dp(4f))
                background = GradientDrawable().apply { setColor(Color.parseColor("#1A735EFF")); cornerRadius = dp(12f).toFloat() }
                setOnClickListener(MultiActionClickListener(this@SearchActivity, group, name, 3))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { marginEnd = dp(8f) })
        }
    }

    fun getBooks(off: Int) {
        // A paging call made during a load is ignored, but offset 0 (a newly centred series)
        // always proceeds and cancels the running job.
        if ((loading && off != 0) || seriesId.isEmpty()) return
        booksJob?.cancel()
        val gen = ++booksGen
        loading = true
        if (off == 0) binding.flBooks.removeAllViews()
        // The id is captured now, so the request uses the series that was centred when the call
        // was made.
        val series = seriesId
        booksJob = lifecycleScope.launch {
            try {
                val params = mapOf("offset" to off.toString(), "size" to SIZE.toString(), "seriesId" to series)
                val list = RequestClient.request(this@SearchActivity) { dataSearchList(params) }.asArr().jsonObjects()
                // Checked after the request returns: a newer getBooks call has already bumped
                // booksGen, so this result is dropped.
                if (gen != booksGen) return@launch
                list.forEach {
                    // Rewrites each object in place before rendering, so the cells and the video
                    // modal receive the 158×200 thumbnail and the https video URL.
                    it.addProperty("coverUrl", StringUtils.thumbnailUrl(158, 200, it.getStr("coverUrl")))
                    it.addProperty("videoUrl", StringUtils.toHttps(it.getStr("videoUrl")))
                }
                offset = off
                // offset changes only on success. For example, 28 items leave paging open, while
                // 10 items set isEnd and stop it.
                isEnd = list.size < SIZE
                binding.flBooks.post { renderBooksLater(this@SearchActivity, list) }
            } catch (e: Exception) {
                // RequestClient has shown the error; scrolling retries the page.
            } finally {
                // Only the current generation clears loading; an older job finishing late does not
                // clear the flag for the request that replaced it.
                if (gen == booksGen) loading = false
            }
        }
    }
}
