/*
 * Shows a picker for textbook series: a row of education-stage tabs, a keyword search box, and
 * category rows holding colored series chips. onCreate sends the user to login if no one is logged
 * in. Otherwise it reads the eduStage, from and gameType extras, draws the tabs and runs a first
 * search. Each search shows a loading dialog, requests bookSeriesGroup with the current eduStage
 * and keyword, and rebuilds the list from the returned JSON array. Tapping a chip stores the
 * series, together with its parent category, in LoginStorage and opens BookListActivity with the
 * same extras. eduStage is the shared state: tabTap writes it, while doSearch and moveLine read
 * it.
 */
package com.evdator.english.applet.game.book

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tortator.applet.ColorIds
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.ActivityBookIndexBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import login.LoginStorage

class BookIndexActivity : BaseActivity() {
    companion object {
        private const val TAG = "BookIndexActivity"

        /**
         * Each pair is the eduStage query key and the tab label. List order is both the on-screen
         * tab order and the index moveLine uses, and the first entry is where moveLine falls back
         * when eduStage matches no key.
         */
        private val TABS = listOf(
            "" to "全部",
            "elementary" to "小学",
            "middle" to "初中",
            "high" to "高中",
            "university" to "大学",
        )

        /**
         * Keyed by the series "stage" field. Each value is a (background, text) pair in a form
         * Color.parseColor accepts, where the background carries an extra leading alpha byte
         * (#AARRGGBB).
         */
        private val STAGE_COLOR = mapOf(
            "小学" to Pair("#1A3E90FF", "#3E90FF"),
            "初中" to Pair("#1AFF953F", "#FF953F"),
            "高中" to Pair("#1A735EFF", "#735EFF"),
            "大学" to Pair("#1A16B171", "#16B171"),
        )

        @JvmStatic
        fun start(activity: android.app.Activity, eduStage: String, from: String, gameType: String) =
            BookIndexNavigator.start(activity, eduStage, from, gameType)

        /**
         * These static handlers take the activity as their first argument and forward to its
         * instance methods; onClearClick repeats the ivClear listener's steps.
         */
        @JvmStatic fun onSearchClick(act: BookIndexActivity, v: View) = act.doSearch()
        @JvmStatic
        fun onClearClick(act: BookIndexActivity, v: View) {
            act.binding.etKeyword.text?.clear()
            act.binding.etKeyword.requestFocus()
            act.doSearch()
        }
        @JvmStatic fun onTabClick(act: BookIndexActivity, key: String, v: View) = act.tabTap(key)
        @JvmStatic fun onSystemBarsInset(act: BookIndexActivity, bars: androidx.core.graphics.Insets): Any = act.applyBars(bars)
        @JvmStatic fun onSeriesClick(act: BookIndexActivity, series: JsonObject, cate: JsonObject, v: View) = act.goBookList(series, cate)
        /**
         * Returns true only for the IME search action, and only then runs a search, so other
         * editor actions keep their default handling.
         */
        @JvmStatic
        fun onEditorAction(act: BookIndexActivity, v: TextView, actionId: Int, event: android.view.KeyEvent?): Boolean =
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) act.doSearch() }
    }

    /**
     * Not private so the companion handlers can reach it; it is only assigned after the login
     * check, so it must not be touched on the redirect path.
     */
    lateinit var binding: ActivityBookIndexBinding

    private var eduStage: String = ""
    private var fromPage: String = ""
    private var gameType: String = ""

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "选择教材页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so it is in place when the window and
        // views are created.
        setTheme(com.tortator.applet.StyleResources.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)

        // Returning here skips inflation, listeners and the first search, so on this path binding
        // stays uninitialized.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, BookIndexActivity::class.java)
            return
        }

        binding = ActivityBookIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string; an empty eduStage matches the first entry of
        // TABS.
        eduStage = intent.getStringExtra("eduStage") ?: ""
        fromPage = intent.getStringExtra("from") ?: ""
        gameType = intent.getStringExtra("gameType") ?: ""

        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled on destroy;
            // any emission, whatever its value, finishes this page.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                BookSource.getDone().collect {
                    finish()
                }
            }
        }

        setupImmersive()
        NavBar.setup(this, binding.navBar, false, true, "选择教材")

        binding.btnSearch.setOnClickListener { doSearch() }

        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                true
            } else false
        }
        binding.etKeyword.addTextChangedListener(ClearButtonTextWatcher(this))
        binding.ivClear.setOnClickListener {
            binding.etKeyword.text?.clear()
            binding.etKeyword.requestFocus()
            doSearch()
        }

        // The tabs must exist before moveLine can find a child view to align the indicator with.
        renderTabs()
        doSearch()
    }

    private fun setupImmersive() {
        applySystemBarInsets(binding.root) { bars -> applyBars(bars) }
    }

    private fun applyBars(bars: androidx.core.graphics.Insets) {
        run {
            NavBar.applyTopInset(binding.navBar, bars.top)
            // The body is padded below the status bar plus the 40dp nav bar; for example, if
            // bars.top is 72px and dpToPx gives 120px, the top padding is 192px.
            val navBarHeight = ScreenUtils.dpToPx(this, 40f)
            binding.llBody.setPadding(0, bars.top + navBarHeight, 0, bars.bottom)
        }
    }

    private fun doSearch() {
        LoadingDialog.show(this, "加载中...")
        // The keyword is read at call time, so the request uses the text as it was when the search
        // started.
        val keyword = binding.etKeyword.text.toString()

        lifecycleScope.launch {
            try {
                val result: JsonElement? = RequestClient.request(this@BookIndexActivity) {
                    bookSeriesGroup(eduStage, keyword)
                }
                // A null or non-array result renders as an empty list, which shows tvEmpty.
                renderSeries((result as? JsonArray) ?: JsonArray())
            } catch (e: Exception) {
                // A failed request leaves the current list as it is
            } finally {
                // Runs after both success and failure, so the dialog never stays up after a
                // request.
                LoadingDialog.dismiss()
            }
        }
    }

    /**
     * Old rows are removed first, so each call fully replaces the list. Each top-level element
     * must be a JSON object, or asJsonObject throws into doSearch's catch.
     */
    private fun renderSeries(arr: JsonArray) {
        binding.llSeries.removeAllViews()
        binding.tvEmpty.visibility = if (arr.size() == 0) android.view.View.VISIBLE else android.view.View.GONE

        for (cateEl in arr) {
            val cate = cateEl.asJsonObject

            val cateRow = FlexboxLayout(this).apply {
                flexWrap = FlexWrap.WRAP
                alignItems = AlignItems.CENTER
            }

            val tvCateName = TextView(this).apply {
                text = cate.str("name")
                textSize = 14f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(context, ColorIds.item_text))
            }
            cateRow.addView(tvCateName, FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                marginEnd = ScreenUtils.dpToPx(this@BookIndexActivity, 6f)
            })

            val childContainer = FlexboxLayout(this).apply {
                flexWrap = FlexWrap.WRAP
            }

            val children = cate.getAsJsonArray("children")
            // A category without "children" still gets a row showing only its name.
            if (children != null) {
                for (seriesEl in children) {
                    val series = seriesEl.asJsonObject
                    val stage = series.str("stage")
                    // A stage that is missing or not in STAGE_COLOR falls back to the same colors
                    // as the 小学 entry.
                    val (bgColor, textColor) = STAGE_COLOR[stage] ?: Pair("#1A3E90FF", "#3E90FF")

                    val tvSeries = TextView(this).apply {
                        text = series.str("name")
                        textSize = 11.5f
                        setTypeface(null, Typeface.BOLD)
                        setTextColor(Color.parseColor(textColor))
                        gravity = Gravity.CENTER
                        isSingleLine = true
                        setPadding(
                            ScreenUtils.dpToPx(this, 10.5f), 0,
                            ScreenUtils.dpToPx(this, 10.5f), 0
                        )
                        background = android.graphics.drawable.GradientDrawable().also { drawable ->
                            drawable.setColor(Color.parseColor(bgColor))
                            drawable.cornerRadius = ScreenUtils.dpToPx(this, 7.5f).toFloat()
                        }
                        // The listener captures this series and its category, so a tap uses the
                        // data from the render that created the chip.
                        setOnClickListener { goBookList(series, cate) }
                    }
                    childContainer.addView(tvSeries, FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        ScreenUtils.dpToPx(this@BookIndexActivity, 23.5f),
                    ).apply {
                        marginEnd = ScreenUtils.dpToPx(this@BookIndexActivity, 4.5f)
                        bottomMargin = ScreenUtils.dpToPx(this@BookIndexActivity, 4.5f)
                    })
                }
            }

            cateRow.addView(childContainer, FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // These negative margins offset the 4.5dp end and bottom margins on the last chip
                // of each line, so chip spacing adds no extra space around the container.
                marginEnd = -ScreenUtils.dpToPx(this@BookIndexActivity, 4.5f)
                bottomMargin = -ScreenUtils.dpToPx(this@BookIndexActivity, 4.5f)
            })

            binding.llSeries.addView(cateRow, FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                marginEnd = ScreenUtils.dpToPx(this@BookIndexActivity, 16.5f)
                bottomMargin = ScreenUtils.dpToPx(this@BookIndexActivity, 14f)
            })
        }
    }

    private fun goBookList(series: JsonObject, ps: JsonObject) {
        // The copy keeps the extra fields off the series object that the chip's listener still
        // holds, so repeated taps do not stack them.
        val selectData = series.deepCopy()
        selectData.addProperty("pid", ps.str("id"))
        selectData.addProperty("pname", ps.str("name"))
        selectData.addProperty("pinyin", ps.str("pinyin"))

        // The series is stored as a JSON string that also carries its category's id, name and
        // pinyin as pid, pname and pinyin.
        LoginStorage.putString("selectSeries", selectData.toString())

        val listId = series.str("id")

        val intent = Intent(this, BookListActivity::class.java)
        intent.putExtra("series", listId)
        intent.putExtra("from", fromPage)
        intent.putExtra("eduStage", eduStage)
        intent.putExtra("gameType", gameType)
        startActivity(intent)
    }

    private fun JsonObject.str(key: String): String =
        get(key)?.let { if (it is JsonNull) null else it.asString } ?: ""

    private fun renderTabs() {
        binding.llTabs.removeAllViews()
        // Children alternate tab, spacer, tab, and so on. Each spacer has zero width and weight 1,
        // so the free width is split evenly between the tabs.
        TABS.forEachIndexed { index, (key, label) ->
            if (index > 0) {
                val spacer = android.view.View(this)
                binding.llTabs.addView(spacer, LinearLayout.LayoutParams(0, 1, 1f))
            }
            val tv = TextView(this).apply {
                text = label
                textSize = 17f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setOnClickListener { tabTap(key) }
            }
            binding.llTabs.addView(tv, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ))
        }
        // Posted so it runs after layout, when tab left and width values are real rather than
        // zero.
        binding.llTabs.post { moveLine() }
    }

    private fun tabTap(key: String) {
        // eduStage is set first because both moveLine and the search read it.
        eduStage = key
        moveLine()
        doSearch()
    }

    private fun moveLine() {
        // For example, eduStage "middle" gives index 2 and so child 4. An unknown stage puts the
        // line under the first tab.
        val index = TABS.indexOfFirst { it.first == eduStage }.let { if (it < 0) 0 else it }
        // Tab views alternate with spacer views, so each tab sits at an even child index
        val tabView = binding.llTabs.getChildAt(index * 2) ?: return
        // This centers the indicator under the tab; with left 300, width 80 and a line width of
        // 40, the target is 300 + 20 = 320.
        val targetX = tabView.left + (tabView.width - binding.tabLine.width) / 2f
        binding.tabLine.animate()
            .translationX(targetX.toFloat())
            .setDuration(250)
            .start()
    }
}
