package com.evdator.english.applet.data.page

import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdator.english.applet.search.shownPlayer
import com.evdator.english.applet.search.tapItem
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import com.tortator.applet.toastText
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataPagesTest {
    private val server = StandIn.server()

    private inline fun <reified T : android.app.Activity> next(from: android.app.Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun detailShowsTheMaterialAndOpensItsIntroductionAndTheSameSeriesListByTab() {
        logInForTest("13800001111", paid = true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DataDetailActivity.start(host, "d1", source = "1")
        val detail = next<DataDetailActivity>(host)
        val b = detail.binding
        idleUntil { b.tvFit.text.isNotEmpty() }
        assertEquals("Hello! 打招呼", b.navBar.tvNavTitle.text.toString())
        assertEquals("日常交际", b.tvFit.text.toString())
        assertEquals("校园", b.tvLike.text.toString())
        assertEquals(2, b.imgPager.adapter!!.itemCount)
        assertEquals(2, b.llDots.childCount)
        b.tvAbout.performClick()
        val intro = next<DataIntroductionActivity>(detail)
        assertEquals(listOf("学会用英语打招呼。", "认识常见的文具。"), texts(intro.find<LinearLayout>(R.id.llContent)))
        b.btnSame.performClick()
        val list = next<DataListActivity>(detail)
        assertEquals("s1", list.collectionId)
        idleUntil { !list.loading && list.books.size == 2 }
        assertEquals(listOf("d1", "d2"), list.books.map { it.get("id").asString })
        val tabs = list.find<LinearLayout>(R.id.llTabs)
        assertEquals(listOf("全部", "已学习", "未学习"), texts(tabs))
        tabs.getChildAt(1).performClick()
        idleUntil { !list.loading && list.isEnd }
        assertEquals(0, list.books.size)
        tabs.getChildAt(2).performClick()
        idleUntil { !list.loading && list.books.size == 2 }
        list.find<RecyclerView>(R.id.rvBooks).tapItem(1)
        val again = shadowOf(list).nextStartedActivity
        assertEquals(DataDetailActivity::class.java.name, again.component!!.className)
        assertEquals("d2", again.getStringExtra("id"))
    }

    @Test
    fun videoListPagesTheSeriesVideosAndAnItemPlays() {
        logInForTest("13800001112", paid = true)
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoListActivity::class.java)
            .putExtra("seriesId", "s1").putExtra("seriesName", "PEP人教版")
        val videos = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        idleUntil { !videos.loading && videos.books.size == 3 }
        assertEquals(listOf("t1", "t2", "t3"), videos.books.map { it.get("id").asString })
        assertEquals("PEP人教版", videos.binding.tvSeries.text.toString())
        videos.binding.rvBooks.tapItem(1)
        assertEquals(server.baseUrl().replace("http://", "https://") + "static/video/topic/t2.mp4", shownPlayer().currentUrl)
    }

    @Test
    fun anUnknownMaterialShowsTheServersRefusalAndPlaysNothing() {
        logInForTest("13800001113", paid = true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DataDetailActivity.startDataDetail(host, "nope", playvideo = "1")
        val detail = next<DataDetailActivity>(host)
        idleUntil { toastText(detail) == "资料不存在" }
        detail.binding.btnPlay.performClick()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<android.view.View>(android.R.id.content) != null
            && (it.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) is com.evdator.english.applet.player.XgPlayerView) })
    }
}
