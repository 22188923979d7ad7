package com.evdator.english.applet.game.level

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evdator.english.applet.subindex.SubIndexActivity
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelActivityTest {
    /**
     * JUnit builds a new instance for each test method, so StandIn.server() runs once per test,
     * before any login or request.
     */
    private val server = StandIn.server()

    @Test
    fun planTileShowsTheLevelAndPlanFromStudyStateAndUpgradeOpensTheGameHome() {
        logInForTest("13800001011", paid = true, book = "b1")
        studyForTest("t1")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen loads asynchronously, so the plan tile is clicked only once hasLevel
        // reads "true" in login storage.
        idleUntil { LoginStorage.getString("hasLevel") == "true" }
        home.find<View>(R.id.itemPlan).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LevelActivity::class.java.name, intent.component!!.className)
        val level = Robolectric.buildActivity(LevelActivity::class.java, intent).setup().get()
        val b = level.binding
        // The level figures arrive after setup, so the test idles on the current level before
        // checking the target, daily and duration values.
        idleUntil { b.tvCurLevelNum.text.toString() == "1" }
        assertEquals("2", b.tvTargetLevelNum.text.toString())
        assertEquals("60", b.tvDaily.text.toString())
        assertTrue(b.llTopGet.isShown)
        assertEquals("1天", b.tvDuration.text.toString())
        // drop(1) skips the first text under llStats and compares only the rest.
        assertEquals(listOf("累计阅读", "1天", "学习天数"), texts(b.llStats).drop(1))
        assertEquals("去升级", b.btnAction.text.toString())
        b.btnAction.performClick()
        assertEquals(SubIndexActivity::class.java.name, shadowOf(level).nextStartedActivity.component!!.className)
    }

    @Test
    fun afterTheRatingGameTheLevelIsClaimedFirst() {
        logInForTest("13800001012", paid = true)
        // With "get" set to "0", the screen opens unclaimed, showing tvTopNoGet and a claim
        // button.
        val intent = Intent(RuntimeEnvironment.getApplication(), LevelActivity::class.java).putExtra("get", "0")
        val level = Robolectric.buildActivity(LevelActivity::class.java, intent).setup().get()
        val b = level.binding
        assertTrue(b.tvTopNoGet.isShown)
        assertFalse(b.llTopGet.isShown)
        assertEquals("领取", b.btnAction.text.toString())
        // Claiming stores hasLevel, shows llTopGet and relabels the button, all without starting
        // another activity.
        b.btnAction.performClick()
        assertEquals("true", LoginStorage.getString("hasLevel"))
        assertTrue(b.llTopGet.isShown)
        assertEquals("去升级", b.btnAction.text.toString())
        assertEquals(null, shadowOf(level).nextStartedActivity)
    }
}
