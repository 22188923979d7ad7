/*
 * Robolectric tests of the search flow that begins at the home screen's data tile. openSearch logs
 * in a paid user with book "b1", starts MainActivity, waits for its series name to load, taps the
 * data tile and builds SearchActivity from the intent that home recorded. The tests then let
 * asynchronous loads finish through idleUntil, click views, and check started intents, the values
 * kept in LoginStorage and the video modal's player. A saved filter written straight into
 * LoginStorage is enough for SearchListActivity to run without SearchActivity.
 */
package com.evdator.english.applet.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdator.english.applet.data.page.VideoListActivity
import com.evdator.english.applet.player.XgPlayerView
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Waits for the list's item [i] to be laid out and taps it. */
fun RecyclerView.tapItem(i: Int) {
    // Each round advances the main looper's clock by 50 ms so that pending layout passes run; a
    // holder exists for position i only once that item has been laid out, so the forced unwrap
    // after the wait can't fail.
    idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); findViewHolderForAdapterPosition(i) != null }
    findViewHolderForAdapterPosition(i)!!.itemView.performClick()
}

/** The player of the video modal that is showing, once it shows. */
fun shownPlayer(): XgPlayerView {
    // Takes the most recent dialog that is still showing, and the first child of its content view
    // if that child is an XgPlayerView; it yields null while no such modal is up, so idleUntil
    // keeps polling.
    fun player() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        ?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? XgPlayerView
    idleUntil { player() != null }
    return player()!!
}

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val server = StandIn.server()

    /**
     * Returns the SearchActivity built from the intent that the data tile started, so any extras
     * home put on it reach the screen.
     */
    private fun openSearch(phone: String): SearchActivity {
        logInForTest(phone, paid = true, book = "b1")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Home loads its book asynchronously, so the tile is tapped only once the series name
        // shows that loading has finished.
        idleUntil { home.find<TextView>(R.id.tvSeriesName).text.isNotEmpty() }
        home.find<View>(R.id.itemData).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    @Test
    fun dataTileShowsSeriesCarouselTagsAndBooksAndATagSavesItsFilterAndOpensTheResultsThatPlay() {
        val search = openSearch("13800001101")
        val b = search.binding
        // The carousel, the books and the tag rows fill in independently, so the test waits for
        // all three before asserting.
        idleUntil { b.tvSeriesName.text.isNotEmpty() && b.flBooks.childCount > 0 && b.llEducationTags.childCount > 0 }
        assertTrue(b.dots.isShown)
        assertEquals(listOf("日常交际", "自然拼读", "词汇积累", "阅读理解"), texts(b.llEducationTags))
        assertEquals(listOf("校园", "动物", "生活", "科学"), texts(b.llInterestTags))
        // Clicking a tag stores the chosen tags and the filter as JSON under the keys that
        // SearchListActivity reads, then starts the results screen.
        b.llEducationTags.getChildAt(0).performClick()
        assertEquals("[{\"name\":\"日常交际\"}]", LoginStorage.getString("searchTags"))
        assertEquals("{\"education\":\"日常交际\"}", LoginStorage.getString("searchDataParams"))
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(SearchListActivity::class.java.name, intent.component!!.className)
        // the results: the saved filter's chip and its materials, an item plays its video
        val list = Robolectric.buildActivity(SearchListActivity::class.java, intent).setup().get()
        assertEquals(listOf("日常交际"), texts(list.find(R.id.llTags)))
        // The result count arrives from the server later; isEnd being true means the list has no
        // further page to fetch.
        idleUntil { list.books.size == 2 }
        assertEquals(listOf("Hello! 打招呼", "My classroom 我的教室"), list.books.map { it.get("episodeName").asString })
        assertTrue(list.isEnd)
        list.find<RecyclerView>(R.id.rvBooks).tapItem(0)
        // The expected URL is the server's base URL with its scheme switched from http to https,
        // followed by the relative video path of the first result.
        assertEquals(server.baseUrl().replace("http://", "https://") + "static/video/topic/t1.mp4", shownPlayer().currentUrl)
    }

    @Test
    fun aSavedFilterWithoutResultsSaysSoAndCloses() {
        logInForTest("13800001102", paid = true)
        // With no intent extras, the results screen takes its filter only from this stored value,
        // which matches no material.
        LoginStorage.putString("searchDataParams", "{\"education\":\"没有这个\"}")
        val list = Robolectric.buildActivity(SearchListActivity::class.java).setup().get()
        idleUntil { toastText(list) == "暂没有您要找的资料" }
        // Advancing 2.1 s of looper time runs the close that the screen delays after its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(list.isFinishing)
    }

    @Test
    fun theCentreSeriesCardOpensItsVideos() {
        val search = openSearch("13800001103")
        val rv = search.binding.rvSeries
        idleUntil { search.binding.tvSeriesName.text.isNotEmpty() }
        // a side card first glides to the centre; the centre card opens its series
        idleUntil {
            // Each round gives the carousel 300 ms to settle, then clicks the child whose
            // horizontal centre lies nearest the list's centre; with a width of 1080 the target is
            // x = 540, so a child spanning 300..780 is at distance 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            (0 until rv.childCount).map { rv.getChildAt(it) }.minBy { Math.abs((it.left + it.right) / 2 - rv.width / 2) }.performClick()
            // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
            // take it after the loop.
            shadowOf(search).peekNextStartedActivity() != null
        }
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(VideoListActivity::class.java.name, intent.component!!.className)
        assertEquals(search.binding.tvSeriesName.text.toString(), intent.getStringExtra("seriesName"))
    }
}
