/*
 * Shows the videos of one series in a three-column grid, loaded page by page. getBooks appends
 * each fetched page to the public `books` list that VideoListAdapter is built on, and records
 * offset and isEnd. VideoListScrollListener receives the activity and the grid layout manager. The
 * `loading` flag keeps two requests from running at once. gapPx is set before the adapter and
 * decoration are attached, while cellH is filled in only after the list has been laid out.
 */
package com.evdator.english.applet.data.page

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.StringUtils
import com.evdator.english.applet.core.asArr
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.databinding.ActivityVideoListBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.player.VideoModalDialog
import com.google.gson.JsonObject
import com.tortator.applet.R
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 视频列表页: the episodes of one series in a grid, paged 28 at a time; a tap plays the episode in
 * the video modal.
 */
class VideoListActivity : BaseActivity() {
    companion object {
        /**
         * Page size: sent with every request and compared against the result size to find the last
         * page.
         */
        private const val SIZE = 28

        @JvmStatic
        fun start(activity: BaseActivity, seriesId: String, seriesName: String) =
            VideoListNavigator.startVideoList(activity, seriesId, seriesName)

        /** Nav bar below the status bar, the list above the navigation bar. */
        @JvmStatic
        fun applyImmersiveInsets(act: VideoListActivity, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            // The body starts below the status bar plus 40dp, and the list's bottom padding keeps
            // its last row clear of the navigation bar.
            act.binding.llBody.updatePadding(top = bars.top + act.gridPx(40f))
            act.binding.rvBooks.updatePadding(bottom = bars.bottom)
            return insets
        }
    }

    lateinit var binding: ActivityVideoListBinding
    lateinit var videoModal: VideoModalDialog
    @JvmField val books: MutableList<JsonObject> = mutableListOf()
    /**
     * Holds the `off` of the last successful page as the caller passed it, not a count of loaded
     * items.
     */
    var offset = 0
    var isEnd = false
    var loading = false
    val spanCount = 3
    var gapPx = 0
    /**
     * Stays 0 until the post in onCreate measures the list.
     */
    var cellH = 0
    private var seriesId = ""
    private lateinit var adapter: VideoListAdapter

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "视频列表页"

    fun gridPx(dp: Float): Int = ScreenUtils.dpToPx(this, dp)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, VideoListActivity::class.java)
            return
        }
        binding = ActivityVideoListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoModal = VideoModalDialog(this, null)
        seriesId = intent.getStringExtra("seriesId") ?: ""
        binding.tvSeries.text = intent.getStringExtra("seriesName") ?: ""
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyImmersiveInsets(this, v, insets) }
        NavBar.setup(this, binding.navBar)

        // Set before the decoration and adapter are created so that they read the final gap.
        gapPx = gridPx(9.5f)
        val glm = GridLayoutManager(this, spanCount)
        glm.spanSizeLookup = VideoSpanSizeLookup(this, glm)
        adapter = VideoListAdapter(this)
        binding.rvBooks.layoutManager = glm
        binding.rvBooks.adapter = adapter
        binding.rvBooks.addItemDecoration(VideoListItemDecoration(this))
        binding.rvBooks.addOnScrollListener(VideoListScrollListener(this, glm))
        // Cells keep the 158:200 cover ratio of the column width left after the gaps.
        binding.rvBooks.post {
            val rv = binding.rvBooks
            // Example: a 1080px list with no padding and a 28px gap gives (1080 - 56) / 3 = 341,
            // and cellH = 341 * 200 / 158 = 431 in integer math.
            val cellW = (rv.width - rv.paddingLeft - rv.paddingRight - gapPx * (spanCount - 1)) / spanCount
            // Skipped while the list has no measured width or the padding and gaps use it all up;
            // cellH then stays 0.
            if (cellW > 0) {
                cellH = cellW * 200 / 158
                adapter.notifyDataSetChanged()
            }
        }
        videoModal.restoreState(savedInstanceState)
        getBooks(0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::videoModal.isInitialized) videoModal.saveState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::videoModal.isInitialized) videoModal.release()
    }

    fun getBooks(off: Int) {
        // Calls made while a page is loading are dropped, not queued.
        if (loading) return
        loading = true
        LoadingDialog.show(this, "数据加载中")
        // A load from offset 0 empties the grid before the request, so a refresh shows an empty
        // list until the data arrives.
        if (off == 0) {
            books.clear()
            adapter.notifyDataSetChanged()
        }
        lifecycleScope.launch {
            try {
                val list = RequestClient.request(this@VideoListActivity) { videoList(off, SIZE, seriesId) }.asArr().jsonObjects()
                for (book in list) {
                    // The cover URL is passed through StringUtils.thumbnailUrl with 158 by 200,
                    // the same ratio as the cells; the video URL goes through StringUtils.toHttps.
                    book.addProperty("coverUrl", StringUtils.thumbnailUrl(158, 200, book.getStr("coverUrl")))
                    book.addProperty("videoUrl", StringUtils.toHttps(book.getStr("videoUrl")))
                    books.add(book)
                }
                // Set only on success, so after a failed page the caller can ask for the same
                // offset again.
                offset = off
                // A short page is the last one.
                isEnd = list.size < SIZE
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                // Keep the current list when the request fails.
            } finally {
                // Cleared in finally so that a failed request does not block later loads.
                loading = false
                LoadingDialog.dismiss()
            }
        }
    }
}
