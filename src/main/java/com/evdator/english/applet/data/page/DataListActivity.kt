/*
 * Shows a login-gated, paged grid of study-material items, filtered by a tab key, and opens a
 * detail screen for a chosen item. onCreate checks login, reads the filter values from intent
 * extras, sets insets, draws the tabs, builds the list and requests page 0. getBooks is the one
 * loader: it guards with the loading flag, clears the shared books list when the offset is 0,
 * appends rewritten JSON objects, then updates offset and isEnd. The adapter, span lookup and
 * scroll listener are all built with this activity, and its public fields stay open to them.
 */
package com.evdator.english.applet.data.page

import com.evdator.english.applet.core.NavBar
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.evdator.english.applet.databinding.ActivityDataListBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import login.LoginStorage

class DataListActivity : BaseActivity() {
    private lateinit var binding: ActivityDataListBinding
    private lateinit var adapter: DataListAdapter

    private var userId = ""
    private var topicId = ""
    var batchNum = ""
    var questionnaireId = ""
    var grade = 0
    var semester = ""
    private var semesterName: String = ""
    var collectionId = ""
    /**
     * Starts on the second tab, and an intent extra of the same name can override it.
     */
    var tabKey = "yes"
    var offset = 0
    /**
     * Becomes true once a page comes back short or empty.
     */
    var isEnd = false
    /**
     * Blocks overlapping loads, and getBooks clears it in its finally block.
     */
    var loading = false
    @JvmField val books: MutableList<JsonObject> = mutableListOf()

    /**
     * Each pair is the key sent to the request and the tab label, and the empty key is sent as-is
     * for the first tab.
     */
    private val tabDefs = listOf("" to "全部", "yes" to "已学习", "no" to "未学习")

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        // Without a login it opens the login screen, with this class as the screen to return to,
        // and returns before binding is set, so nothing below may run.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, DataListActivity::class.java)
            return
        }
        binding = ActivityDataListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userId = intent.getStringExtra("userId") ?: ""
        topicId = intent.getStringExtra("topicId") ?: ""
        batchNum = intent.getStringExtra("batchNum") ?: ""
        questionnaireId = intent.getStringExtra("questionnaireId") ?: ""
        semester = intent.getStringExtra("semester") ?: ""
        semesterName = intent.getStringExtra("semesterName") ?: ""
        // Grade arrives as a string, and a missing or non-numeric value becomes 0.
        grade = intent.getStringExtra("grade")?.toIntOrNull() ?: 0
        collectionId = intent.getStringExtra("collectionId") ?: ""
        tabKey = intent.getStringExtra("tabKey") ?: "yes"

        setupImmersive()
        NavBar.setup(this, binding.navBar)
        renderTabs()
        setupList()
        getBooks(0)
    }

    private fun setupImmersive() {
        applySystemBarInsets(binding.root) { bars -> applyBars(bars) }
    }

    private fun applyBars(bars: androidx.core.graphics.Insets) {
        run {
            NavBar.applyTopInset(binding.navBar, bars.top)
            // The top padding is 25dp plus the status bar height, so content clears both the bar
            // and the nav bar overlay.
            binding.llBody.setPadding(0, ScreenUtils.dpToPx(this@DataListActivity, 25f) + bars.top, 0, 0)
            // Bottom padding keeps the last row above the system navigation bar.
            binding.rvBooks.updatePadding(bottom = bars.bottom)
        }
    }

    private fun setupList() {
        adapter = DataListAdapter(this)
        // A 4-column grid, where BookSpanSizeLookup decides how many columns each item takes.
        val lm = GridLayoutManager(this, 4)
        lm.spanSizeLookup = BookSpanSizeLookup(this)
        binding.rvBooks.layoutManager = lm
        binding.rvBooks.adapter = adapter
        addGridSpacing()
        binding.rvBooks.addOnScrollListener(DataListScrollListener(this, lm))
    }

    private fun addGridSpacing() {
        val spacing = ScreenUtils.dpToPx(this, 9.5f)
        binding.rvBooks.addItemDecoration(ItemGapDecoration(spacing))
    }

    private fun renderTabs() {
        // Clearing first lets tabChg redraw the tabs without duplicating them.
        binding.llTabs.removeAllViews()
        tabDefs.forEach { (key, label) ->
            val selected = key == tabKey
            val tab = LinearLayout(this@DataListActivity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                minimumWidth = ScreenUtils.dpToPx(this@DataListActivity, 75f)
                val pad = ScreenUtils.dpToPx(this@DataListActivity, 8.5f)
                setPadding(0, pad, 0, 0)
                addView(TextView(this@DataListActivity).apply {
                    text = label
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 20f else 18f)
                    setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                    gravity = Gravity.CENTER
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(View(this@DataListActivity).apply {
                    background = GradientDrawable().apply {
                        setColor(Color.WHITE)
                        cornerRadius = ScreenUtils.dpToPx(this@DataListActivity, 2f).toFloat()
                    }
                    visibility = if (selected) View.VISIBLE else View.INVISIBLE
                }, LinearLayout.LayoutParams(
                    ScreenUtils.dpToPx(this@DataListActivity, 40f),
                    ScreenUtils.dpToPx(this@DataListActivity, 4f)
                ).apply {
                    topMargin = ScreenUtils.dpToPx(this@DataListActivity, 6f)
                })
                setOnClickListener { tabChg(key) }
            }
            binding.llTabs.addView(tab)
        }
    }

    private fun tabChg(key: String) {
        // Tapping the current tab does nothing and triggers no reload.
        if (key == tabKey) return
        tabKey = key
        renderTabs()
        getBooks(0)
    }

    fun getBooks(off: Int) {
        if (loading) return
        loading = true
        LoadingDialog.show(this, "数据加载中")
        // Offset 0 means a fresh list, so the old items are dropped and shown as gone before the
        // request starts.
        if (off == 0) {
            books.clear()
            adapter.notifyDataSetChanged()
        }
        lifecycleScope.launch {
            try {
                val r = RequestClient.request(this@DataListActivity) {
                    studyDataList(batchNum, questionnaireId, grade, semester, off, SIZE, tabKey, collectionId)
                }
                // A null or non-array response is treated like an empty page.
                val arr = r?.takeIf { it is JsonArray }?.asJsonArray
                if (arr != null && arr.size() > 0) {
                    for (el in arr) {
                        val obj = el.asJsonObject
                        // A missing or JSON-null coverUrl becomes an empty string, and the object
                        // is rewritten in place with a 158x200 thumbnail URL.
                        val coverUrl = obj.get("coverUrl")?.takeIf { it !is JsonNull }?.asString.orEmpty()
                        obj.addProperty("coverUrl", StringUtils.thumbnailUrl(158, 200, coverUrl))
                        books.add(obj)
                    }
                    // Stores the offset that was requested, not the number of items held.
                    offset = off
                    // With SIZE 28, a page of 28 leaves more to load, while a page of 12 sets
                    // isEnd.
                    isEnd = arr.size() < SIZE
                } else {
                    offset = off
                    isEnd = true
                }
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                // Keep the current list when the request fails.
            } finally {
                // Runs on success, failure or cancellation, so the flag and the dialog never stay
                // stuck.
                loading = false
                LoadingDialog.dismiss()
            }
        }
    }

    fun goData(id: String) {
        // Passes semesterName rather than the semester code, along with the filters held from the
        // intent.
        DataDetailActivity.startDataDetail(this, id, topicId, batchNum, questionnaireId, semesterName)
    }

    companion object {
        private const val TAG = "DataListActivity"
        /**
         * Page size sent with every request and used to detect the last page.
         */
        private const val SIZE = 28

        /**
         * Static entry points let Java callers reach the private tabChg and applyBars.
         */
        @JvmStatic fun onTabClicked(act: DataListActivity, key: String, v: View) = act.tabChg(key)
        @JvmStatic fun applyBarInsets(act: DataListActivity, bars: androidx.core.graphics.Insets): Any = act.applyBars(bars)
    }

    override fun trackPageName(): String = "资料列表页"

    /**
     * Opts this screen into the base class's width cap on wide screens.
     */
    override fun capMainWidthOnWideScreen(): Boolean = true
}
