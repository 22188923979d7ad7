package com.evdator.english.applet.gain

import android.view.View
import android.widget.TextView
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.studyForTest
import com.tortator.applet.texts
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class GainActivityTest {
    private val server = StandIn.server()

    @Test
    fun gainTileShowsTheDayStripTodaysGainsTabsAndADayChosenLoadsItsGains() {
        logInForTest("13800001031", paid = true, book = "b1")
        studyForTest("t1")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { LoginStorage.getString("hasLevel") == "true" }
        home.find<View>(R.id.itemGain).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(GainActivity::class.java.name, intent.component!!.className)
        val gain = Robolectric.buildActivity(GainActivity::class.java, intent).setup().get()
        val b = gain.binding
        idleUntil { b.stripDays.days.size == 7 && b.tWords.text.toString() == "2" }
        val today = LocalDate.now()
        assertEquals(today.toString(), b.stripDays.days.last().date)
        assertEquals(2, b.stripDays.days.last().level)
        assertEquals(0, b.stripDays.days[5].level)
        assertEquals("50%", b.tRight.text.toString())
        assertEquals("2", b.tWords.text.toString())
        assertEquals(listOf("hello", "你好", "name", "名字"), texts(b.llCard))
        b.tabMistake.performClick()
        assertEquals(listOf("name", "名字"), texts(b.llCard))
        b.tabOld.performClick()
        assertEquals(listOf("今天还没有收获哦"), texts(b.llCard))
        b.tabMistake.performClick()
        b.llCard.getChildAt(0).findViewById<View>(R.id.rowBody)!!.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        // a day chosen loads its gains; the first day also loads the week before it
        b.stripDays.selectDate(today.minusDays(6).toString(), false)
        idleUntil { b.tRight.text.toString() == "0%" && b.stripDays.days.size == 14 }
        assertEquals("0/60", b.tRead.text.toString())
        assertEquals("0", b.tWords.text.toString())
        assertEquals(listOf("今天还没有收获哦"), texts(b.llCard))
    }

    @Test
    fun openedOnTheMistakeTabFromTheGameResultAndAgainGoesBackToTheWordGame() {
        logInForTest("13800001032", paid = true, book = "b1")
        studyForTest("t1")
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GainActivity::class.java).putExtra("tab", "mistake")
        val gain = Robolectric.buildActivity(GainActivity::class.java, intent).setup().get()
        idleUntil { gain.binding.llCard.childCount > 0 && texts(gain.binding.llCard).isNotEmpty() && gain.binding.tWords.text.toString() == "2" }
        assertEquals(listOf("name", "名字"), texts(gain.binding.llCard))
        gain.binding.btnAgain.performClick()
        assertEquals("blank", shadowOf(gain).nextStartedActivity.getStringExtra("type"))
    }
}
