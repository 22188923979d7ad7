package com.evdator.english.applet.game.book

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdator.english.applet.game.play.GameActivity
import com.google.gson.JsonParser
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import com.tortator.applet.toastText
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookScreensTest {
    private val server = StandIn.server()

    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity!!
    private inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()
    private fun tapText(root: View, text: String) = viewWithText(root, text)!!.performClick()
    private fun viewWithText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { viewWithText(v.getChildAt(it), text) }
        else -> null
    }

    /** Home's textbook button, as a member: the textbook index it opens. */
    private fun bookIndexFromHome(): BookIndexActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Membership arrives with home's load; until then the button opens the membership dialog instead.
        var index: Intent? = null
        idleUntil {
            home.find<View>(R.id.btnSelectBook).performClick()
            index = generateSequence { shadowOf(home).nextStartedActivity }
                .firstOrNull { it.component?.className == BookIndexActivity::class.java.name }
            index != null
        }
        return open(index!!)
    }

    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    @Test
    fun textbookIndexGroupsSeriesByStageTabAndSearchesAndASeriesOpensItsBookList() {
        logInForTest("13800000901", paid = true)
        val page = bookIndexFromHome()
        val series = page.find<ViewGroup>(R.id.llSeries)
        idleUntil { texts(series).contains("外研社新标准") }
        assertEquals(listOf("人民教育出版社", "PEP人教版", "人教版新目标", "外语教学与研究出版社", "外研社新标准", "上海教育出版社", "牛津上海版"), texts(series))
        tapText(page.find(R.id.llTabs), "初中")
        idleUntil { !texts(series).contains("PEP人教版") }
        assertEquals(listOf("人民教育出版社", "人教版新目标"), texts(series))
        tapText(page.find(R.id.llTabs), "全部")
        idleUntil { texts(series).contains("PEP人教版") }
        val keyword = page.find<EditText>(R.id.etKeyword)
        keyword.setText("牛津")
        assertTrue(page.find<View>(R.id.ivClear).isShown)
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { texts(series) == listOf("上海教育出版社", "牛津上海版") }
        keyword.setText("无此教材")
        page.find<View>(R.id.btnSearch).performClick()
        idleUntil { page.find<View>(R.id.tvEmpty).isShown }
        page.find<View>(R.id.ivClear).performClick()
        idleUntil { texts(series).contains("外研社新标准") }
        assertEquals("", keyword.text.toString())
        assertFalse(page.find<View>(R.id.ivClear).isShown)

        tapText(series, "人教版新目标")
        val list = page.started()
        assertEquals(BookListActivity::class.java.name, list.component!!.className)
        assertEquals("s3", list.getStringExtra("series"))
        assertEquals("home", list.getStringExtra("from"))
        val chosen = JsonParser.parseString(LoginStorage.getString("selectSeries")).asJsonObject
        assertEquals("人教版新目标", chosen.get("name").asString)
        assertEquals("人民教育出版社", chosen.get("pname").asString)
    }

    @Test
    fun bookListShowsTheSeriesBooksAndSavingTheChosenOneGoesToItsDetailWithTheSameFrom() {
        logInForTest("13800000902", paid = true)
        val index = bookIndexFromHome()
        idleUntil { texts(index.find(R.id.llSeries)).contains("PEP人教版") }
        tapText(index.find(R.id.llSeries), "PEP人教版")
        val page = open<BookListActivity>(index.started())
        assertEquals("PEP人教版", page.find<TextView>(R.id.tvSeriesTitle).text.toString())
        idleUntil { page.find<ImageView>(R.id.ivCover).drawable != null } // the series cover, fetched by Glide from the stand-in
        val groups = page.find<ViewGroup>(R.id.llGroups)
        idleUntil { groups.childCount > 0 }
        assertEquals(listOf("三年级", "上册", "下册"), texts(groups))
        page.find<View>(R.id.btnSave).performClick()
        assertEquals("请选择教材", toastText(page))
        tapText(groups, "下册")
        page.find<View>(R.id.btnSave).performClick()
        idleUntil { LoginStorage.loadLoginInfo().bookId == "b2" }
        val detail = page.started()
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("home", detail.getStringExtra("from"))
        // the server has the book now: its detail shows it
        val shown = open<BookDetailActivity>(detail)
        idleUntil { shown.find<TextView>(R.id.tvBookTitle).text.isNotEmpty() }
        assertEquals("PEP人教版 三年级下册", shown.find<TextView>(R.id.tvBookTitle).text.toString())
    }

    private fun detail(from: String, gameType: String = ""): BookDetailActivity =
        open(Intent().putExtra("from", from).putExtra("eduStage", "").putExtra("gameType", gameType))

    @Test
    fun leavingTheBookDetailWhileItsBookLoadsDoesNotCrash() {
        logInForTest("13800000907", paid = true, book = "b1")
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        var crash: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            Robolectric.buildActivity(BookDetailActivity::class.java, Intent().putExtra("from", "home")).create().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertNull(crash)
        } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
    }

    @Test
    fun bookDetailShowsTheBookAndItsTopicsByTabATopicStartsTheGameAndSetupDoneReturnsHome() {
        logInForTest("13800000903", paid = true, book = "b1")
        val index = bookIndexFromHome()
        val page = detail("home")
        val rv = page.find<RecyclerView>(R.id.rvList)
        idleUntil { rv.adapter!!.itemCount > 0 && !page.loading }
        assertEquals("PEP人教版 三年级上册", page.find<TextView>(R.id.tvBookTitle).text.toString())
        val all = page.dataList.map { it.get("id").asString }
        // a new user has answered nothing: every topic is unlearned, none learned
        tapText(page.find(R.id.llTabs), "未学习")
        idleUntil { !page.loading }
        assertEquals(all, page.dataList.map { it.get("id").asString })
        tapText(page.find(R.id.llTabs), "已学习")
        idleUntil { !page.loading }
        assertEquals(0, rv.adapter!!.itemCount)
        tapText(page.find(R.id.llTabs), "全部")
        idleUntil { rv.adapter!!.itemCount > 0 && !page.loading }

        rv.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val game = page.started()
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        assertEquals("knowledge", game.getStringExtra("type"))
        val blanks = JsonParser.parseString(LoginStorage.getString("bookBlankList")).asJsonArray.map { it.asJsonObject.get("id").asString }
        assertEquals(listOf(all[1], all[0]) + all.drop(2), blanks)
        page.find<View>(R.id.tvWordCount).performClick()
        assertEquals(WordTableActivity::class.java.name, page.started().component!!.className)

        page.find<View>(R.id.btnStart).performClick()
        idleUntil { index.isFinishing }
        assertTrue(page.isFinishing)
    }

    @Test
    fun setupDoneFromTheGameReturnsToItAndFromElsewhereRestartsHome() {
        logInForTest("13800000904", paid = true, book = "b1")
        val fromGame = detail("game")
        fromGame.find<View>(R.id.btnStart).performClick()
        val game = fromGame.started()
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        assertEquals("blank", game.getStringExtra("type"))
        assertTrue(game.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val fromQuestionnaire = detail("questionnaire")
        fromQuestionnaire.find<View>(R.id.btnStart).performClick()
        val home = fromQuestionnaire.started()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aTabTappedWhileTopicsLoadGetsItsOwnTopics() {
        logInForTest("13800000905", paid = true, book = "b1")
        val page = detail("home")
        val rv = page.find<RecyclerView>(R.id.rvList)
        idleUntil { rv.adapter!!.itemCount > 0 && !page.loading }
        tapText(page.find(R.id.llTabs), "未学习")
        assertTrue(page.loading)
        tapText(page.find(R.id.llTabs), "已学习")
        idleUntil { !page.loading && page.scopeParam == 2 && rv.adapter!!.itemCount == 0 }
    }

    @Test
    fun wordTableGroupsTheBookWordsByUnitAWordOpensItsDialogAndTheGameLinkStartsTheGame() {
        logInForTest("13800000906", paid = true, book = "b1")
        val detail = detail("home")
        detail.find<View>(R.id.tvWordCount).performClick()
        val page = open<WordTableActivity>(detail.started())
        idleUntil { page.rows.isNotEmpty() }
        val rv = page.find<RecyclerView>(R.id.rvList).laidOut()
        val shown = texts(rv)
        assertTrue(shown[0], shown[0].startsWith("Unit"))
        assertEquals(listOf("hello", "英 /həˈləʊ/  美 /həˈloʊ/", "int. 你好"), shown.subList(1, 4))
        assertTrue(page.rows.count { it is SectionHeaderRow } > 1)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("hello", ShadowDialog.getLatestDialog().find<TextView>(R.id.tvWord).text.toString())
        page.find<View>(R.id.btnStart).performClick()
        val game = page.started()
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        assertEquals("knowledge", game.getStringExtra("type"))
    }
}
