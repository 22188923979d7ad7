/*
 * Lets the user pick a book from the series stored under "selectSeries" and save it as their book.
 * onCreate reads the intent extras and the stored series, takes selectedId from the stored login
 * info, and calls loadGroups. loadGroups fetches the grade groups, and renderGroups rebuilds every
 * card from `groups` and `selectedId` on each load and each tap. save sends the choice, stores the
 * returned book and its id, and opens the detail page. The page finishes itself whenever
 * BookSource.getDone() emits.
 */
package com.evdator.english.applet.game.book

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.core.ViewClickListener
import com.evdator.english.applet.core.asArr
import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getBool
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.core.toJsonObject
import com.evdator.english.applet.databinding.ActivityBookListBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonObject
import com.tortator.applet.DrawableResources
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 教材列表页: the books of the series picked on BookIndexActivity, grouped by grade. A tapped book
 * is highlighted; "保存" saves it as the user's book and goes on to BookDetailActivity.
 */
class BookListActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun onBookCellClick(act: BookListActivity, book: JsonObject, position: Int, v: View) {
            // A tap only moves the highlight; nothing is stored until save runs.
            act.selectedId = book.getStr("id")
            act.renderGroups()
        }

        @JvmStatic
        fun onSaveClick(act: BookListActivity, v: View) = act.save()

        @JvmStatic
        fun onSystemBarInsets(act: BookListActivity, bars: Insets): Any {
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            act.binding.llBody.setPadding(0, bars.top + ScreenUtils.dpToPx(act, 40f), 0, bars.bottom)
            return Unit
        }
    }

    lateinit var binding: ActivityBookListBinding
    private var series = ""
    private var fromPage = ""
    private var eduStage = ""
    private var gameType = ""
    private var groups: List<JsonObject> = emptyList()
    private var selectedId = ""

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "教材列表页"

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.tortator.applet.StyleResources.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, BookListActivity::class.java)
            return
        }
        binding = ActivityBookListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        series = intent.getStringExtra("series") ?: ""
        fromPage = intent.getStringExtra("from") ?: ""
        eduStage = intent.getStringExtra("eduStage") ?: ""
        gameType = intent.getStringExtra("gameType") ?: ""

        lifecycleScope.launch {
            // Collects for as long as the activity is at least CREATED, so every emission of the
            // done flow finishes this page, even while it sits behind the detail page.
            repeatOnLifecycle(Lifecycle.State.CREATED) { BookSource.getDone().collect { finish() } }
        }
        applySystemBarInsets(binding.root) { bars -> onSystemBarInsets(this, bars) }
        NavBar.setup(this, binding.navBar, false, true, "选择教材")

        val selected = LoginStorage.getString("selectSeries").toJsonObject()
        binding.tvSeriesTitle.text = selected.getStr("name")
        // Empty parts are dropped: a pname with no stage gives just the pname, and both give
        // "pname · stage".
        binding.tvSeriesSub.text = listOf(selected.getStr("pname"), selected.getStr("stage")).filter { it.isNotEmpty() }.joinToString(" · ")
        Glide.with(this).load(selected.getStr("coverUrl")).into(binding.ivCover)
        // A stored book id takes precedence over the server's "selected" flag in loadGroups.
        selectedId = LoginStorage.loadLoginInfo().bookId ?: ""
        binding.btnSave.setOnClickListener(ViewClickListener(3, this))
        loadGroups()
    }

    private fun loadGroups() {
        LoadingDialog.show(this, "加载中...")
        lifecycleScope.launch {
            try {
                groups = RequestClient.request(this@BookListActivity) { bookGroup(series, 0) }.asArr().jsonObjects()
                // Without a stored book the server's "selected" flag marks the current one.
                if (selectedId.isEmpty()) {
                    // Takes the first book flagged selected, searching groups in order; if none is
                    // flagged, selectedId stays empty and save asks the user to choose.
                    selectedId = groups.flatMap { it.getArr("bookList").jsonObjects() }.firstOrNull { it.getBool("selected") }?.getStr("id") ?: ""
                }
                renderGroups()
            } catch (e: Exception) {
                // RequestClient has shown the error; the list stays as it is.
            } finally {
                LoadingDialog.dismiss()
            }
        }
    }

    private fun renderGroups() {
        val ll = binding.llGroups
        ll.removeAllViews()
        // Converts dp to pixels for this activity's display.
        val dp = { v: Float -> ScreenUtils.dpToPx(this, v) }
        for (group in groups) {
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(DrawableResources.bg_book_card)
                setPadding(dp(12f), dp(12f), dp(12f), dp(12f))
            }
            card.addView(TextView(this).apply {
                text = group.getStr("gradeName")
                textSize = 15f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.parseColor("#333333"))
            })
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            group.getArr("bookList").jsonObjects().forEachIndexed { i, book ->
                val cur = book.getStr("id") == selectedId
                row.addView(TextView(this).apply {
                    // Labels with semesterName, or showName when semesterName is empty.
                    text = book.getStr("semesterName").ifEmpty { book.getStr("showName") }
                    textSize = 13f
                    gravity = Gravity.CENTER
                    setTextColor(if (cur) Color.WHITE else Color.parseColor("#666666"))
                    setBackgroundResource(if (cur) DrawableResources.bg_book_semester_cur else DrawableResources.bg_book_semester)
                    setOnClickListener(BookListClickListener(this@BookListActivity, book, i, 0))
                }, LinearLayout.LayoutParams(0, dp(34f), 1f).apply {
                    topMargin = dp(10f)
                    if (i > 0) marginStart = dp(10f)
                })
            }
            card.addView(row)
            ll.addView(card, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp(12f)
            })
        }
    }

    private fun save() {
        if (selectedId.isEmpty()) {
            UniToastHelper.show(this, "请选择教材")
            return
        }
        Tracker.trackClick("教材列表-保存")
        LoadingDialog.show(this, "加载中...")
        lifecycleScope.launch {
            try {
                // A null response leaves the coroutine without storing or navigating; finally
                // still dismisses the dialog.
                val book = RequestClient.request(this@BookListActivity) { saveBook(selectedId) } ?: return@launch
                // Both the book JSON and the bookId are written before the detail page is opened.
                LoginStorage.putString("book", book.toString())
                LoginStorage.saveLoginInfo(JsonObject().apply { addProperty("bookId", selectedId) })
                BookDetailNavigator.start(this@BookListActivity, fromPage, eduStage, gameType)
            } catch (e: Exception) {
                // RequestClient has shown the error; the selection stays so the user can retry.
            } finally {
                LoadingDialog.dismiss()
            }
        }
    }
}
