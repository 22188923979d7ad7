/*
 * Shows a paged grid of search results filtered by values saved in LoginStorage, and sends users
 * who are not logged in to the login screen instead. onCreate renders the saved tag chips, builds
 * the grid and then loads the first page; later pages are requested through getBooks with a larger
 * offset. Each call adds its page to books and updates offset and isEnd. The loading flag lets
 * only one request run at a time. The video modal's state is saved and restored across recreation
 * only when onCreate got far enough to create it.
 */
package com.evdator.english.applet.search

import com.evdator.english.applet.core.NavBar
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.tortator.applet.R
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.databinding.ActivitySearchListBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.player.VideoModalDialog
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.LoginStorage

class SearchListActivity : BaseActivity() {

    companion object {
        private const val TAG = "SearchListActivity"
        private const val SIZE = 28

        /**
         * Static forwarders to the instance; applyInsets returns whatever applyBars returns, which
         * is Unit.
         */
        @JvmStatic fun onBackButtonClick(act: SearchListActivity, v: View) = act.finish()
        @JvmStatic fun applyInsets(act: SearchListActivity, bars: androidx.core.graphics.Insets): Any = act.applyBars(bars)
    }

    private lateinit var binding: ActivitySearchListBinding
    lateinit var adapter: SearchListAdapter
    lateinit var videoModal: VideoModalDialog
    /**
     * Results from every page loaded so far, in order; getBooks(0) clears it and any other offset
     * appends to it.
     */
    @JvmField val books = mutableListOf<JsonObject>()
    /**
     * Offset of the last page that loaded successfully.
     */
    var offset = 0
    /**
     * True while a request is running; getBooks checks it to ignore overlapping calls.
     */
    var loading = false
    /**
     * Set once a page comes back shorter than SIZE or empty.
     */
    var isEnd = false

    override fun trackPageName() = "资料库筛选结果页面"

    override fun capMainWidthOnWideScreen() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so views inflated afterwards use this theme.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)

        // Returning here leaves binding and videoModal unset, which is why the later lifecycle
        // methods check isInitialized.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, SearchListActivity::class.java)
            return
        }

        binding = ActivitySearchListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoModal = VideoModalDialog(this, null)

        setupImmersive()
        NavBar.setup(this, binding.navBar)

        binding.btnModify.setOnClickListener {
            finish()
        }

        renderTags()
        setupList()
        // Must run after setupList, because getBooks touches the lateinit adapter.
        getBooks(0)
        videoModal.restoreState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Not set up when the login redirect returned early
        if (::videoModal.isInitialized) {
            videoModal.release()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same guard as in onDestroy, for the early return taken by the login redirect.
        if (::videoModal.isInitialized) {
            videoModal.saveState(outState)
        }
    }

    private fun setupImmersive() {
        applySystemBarInsets(binding.root) { bars -> applyBars(bars) }
    }

    private fun applyBars(bars: androidx.core.graphics.Insets) {
        run {
            val top = bars.top
            NavBar.applyTopInset(binding.navBar, top)
            // Body padding is 40dp plus the status bar inset; at density 3 with a 24px inset that
            // is 120 + 24 = 144px.
            binding.llBody.setPadding(0, ScreenUtils.dpToPx(this, 40f) + top, 0, 0)
            binding.rvBooks.updatePadding(
                bottom = bars.bottom
            )
        }
    }

    private fun renderTags() {
        // A missing key parses as "[]"; malformed or non-array JSON falls back to an empty array,
        // so no tags are shown.
        val tags = try {
            val saved = LoginStorage.getString("searchTags")
            com.google.gson.JsonParser.parseString(saved ?: "[]").asJsonArray
        } catch (e: Throwable) {
            JsonArray()
        }

        val hasTags = tags.size() > 0

        val lp = binding.rvBooks.layoutParams as LinearLayout.LayoutParams
        // With no tags, this margin replaces the space the tag row would take up.
        lp.topMargin = if (hasTags) 0 else ScreenUtils.dpToPx(this, 55f)

        if (!hasTags) return

        binding.llTagsRow.visibility = View.VISIBLE

        binding.llTags.removeAllViews()
        for (tagElement in tags) {
            // Elements with no name or a JSON null name are skipped.
            val tagName = tagElement.asJsonObject.get("name")
                ?.takeUnless { it is JsonNull }
                ?.asString ?: continue
            val tv = TextView(this).apply {
                text = tagName
                textSize = 12f
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.bg_tag_purple)
                elevation = ScreenUtils.dpToPx(this, 3f).toFloat()
                if (Build.VERSION.SDK_INT >= 28) {
                    outlineAmbientShadowColor = 0x4D761DFF.toInt()
                    outlineSpotShadowColor = 0x4D761DFF.toInt()
                }
                setPadding(ScreenUtils.dpToPx(this, 11.5f), 0, ScreenUtils.dpToPx(this, 11.5f), 0)
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dpToPx(this, 30f)).apply {
                setMarginEnd(ScreenUtils.dpToPx(this@SearchListActivity, 10f))
            }
            binding.llTags.addView(tv, lp)
        }
    }

    private fun setupList() {
        adapter = SearchListAdapter(this)
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.spanSizeLookup = BookSpanSizeLookup(this)
        binding.rvBooks.layoutManager = layoutManager
        binding.rvBooks.adapter = adapter
        addGridSpacing()

        binding.rvBooks.addOnScrollListener(SearchListScrollListener(this, layoutManager))
    }

    private fun addGridSpacing() {
        val spacingPx = ScreenUtils.dpToPx(this, 9.5f)
        binding.rvBooks.addItemDecoration(com.evdator.english.applet.data.page.ItemGapDecoration(spacingPx))
    }

    fun getBooks(off: Int) {
        // A call made while a request is running is dropped, not queued.
        if (loading) return
        loading = true
        LoadingDialog.show(this, "数据加载中")
        // Offset 0 starts a new result set, so old rows are cleared before the request.
        if (off == 0) {
            books.clear()
            adapter.notifyDataSetChanged()
        }

        lifecycleScope.launch {
            try {
                // Saved filters are written after these entries, so a saved "offset" or "size" key
                // replaces them.
                val params = mutableMapOf("offset" to off.toString(), "size" to SIZE.toString())
                // Add the saved filter values, skipping null ones
                try {
                    // If parsing fails, the request is sent with whatever params were set before
                    // the failure.
                    val savedFilters = LoginStorage.getString("searchDataParams") ?: "{}"
                    val json = com.google.gson.JsonParser.parseString(savedFilters).asJsonObject
                    for ((key, value) in json.entrySet()) {
                        if (value !is JsonNull) params[key] = value.asString
                    }
                } catch (e: Throwable) {}

                val listJson = RequestClient.request(this@SearchListActivity) {
                    dataSearchList(params)
                }

                // A response that is not an array is handled like an empty page.
                val list = listJson as? JsonArray
                val listSize = list?.size() ?: 0

                if (list != null && listSize > 0) {
                    for (i in list) {
                        val book = i.asJsonObject
                        // A null or missing cover becomes "" before the thumbnail URL is built at
                        // 158x200.
                        val cover = book.get("coverUrl")?.takeUnless { it is JsonNull }?.asString ?: ""
                        book.addProperty("coverUrl", StringUtils.thumbnailUrl(158, 200, cover))
                        val video = book.get("videoUrl")?.takeUnless { it is JsonNull }?.asString ?: ""
                        book.addProperty("videoUrl", StringUtils.toHttps(video))
                        books.add(book)
                    }
                    // For example, offset 0 returning 28 items leaves isEnd false; a later page
                    // returning 10 items sets it true.
                    offset = off
                    // A short page means there is nothing more to load
                    isEnd = listSize < SIZE
                } else {
                    // An empty page ends paging but keeps the rows already loaded.
                    offset = off
                    isEnd = true
                }

                adapter.notifyDataSetChanged()
                LoadingDialog.dismiss()

                // Only when nothing at all was found: shows a toast, waits 2 seconds, then closes;
                // if the activity is destroyed first, lifecycleScope cancels the wait.
                if (listSize == 0 && books.isEmpty()) {
                    UniToastHelper.show(this@SearchListActivity, "暂没有您要找的资料", 2000L)
                    delay(2000)
                    finish()
                }
            } catch (e: Exception) {
                LoadingDialog.dismiss()
            } finally {
                // Runs on success, failure and cancellation, so a stuck flag cannot block later
                // loads.
                loading = false
            }
        }
    }

}
