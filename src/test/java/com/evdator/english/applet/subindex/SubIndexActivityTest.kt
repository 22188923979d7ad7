/*
 * Robolectric tests of SubIndexActivity, reached either through home's study tile or built
 * directly after logInForTest and studyForTest have set up the account. They check the level
 * number, the progress text, the countdown bubble, the box ribbon, the star slots and the three
 * game cards. Clicking a card either brings it to the centre or starts GameActivity with a "type"
 * extra. The res helper identifies a star image by the drawable resource it was created from.
 */
package com.evdator.english.applet.subindex

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdator.english.applet.game.play.GameActivity
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.studyForTest
import com.tortator.applet.toastText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SubIndexActivityTest {
    private val server = StandIn.server()

    /**
     * The shadow records the resource id a drawable was created from, so comparing it with an
     * R.drawable value shows which image a star slot holds.
     */
    private fun ImageView.res() = shadowOf(drawable).createdFromResId

    @Test
    fun studyTileShowsProgressCountdownAndBoxAndTheCentreCardStartsItsGame() {
        logInForTest("13800001001", paid = true, book = "b1")
        // Study state for "t1" is prepared before home starts, so the sub-index screen loads with
        // a level.
        studyForTest("t1")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { home.find<TextView>(R.id.tvSeriesName).text.isNotEmpty() }
        home.find<View>(R.id.itemStudy).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SubIndexActivity::class.java.name, intent.component!!.className)
        val sub = Robolectric.buildActivity(SubIndexActivity::class.java, intent).setup().get()
        val b = sub.binding
        // The level number, the bubble and the centre card's ribbon load separately; the test
        // waits until all three are in place.
        idleUntil { b.tvLevelNum.text.toString() == "1" && b.flBubble.isShown && b.cardMid.tvRibbon.text.isNotEmpty() }
        // The progress reads as a count out of 60, for example "12/60".
        assertTrue(Regex("\\d+/60").matches(b.tvLevelInfo.text))
        // The countdown is two-digit hours, minutes and seconds followed by the expiry suffix, for
        // example "05:30:12失效".
        assertTrue(Regex("\\d\\d:\\d\\d:\\d\\d失效").matches(b.tvBubbleTime.text))
        assertEquals("木质宝箱", b.cardMid.tvRibbon.text.toString())
        // With a single study recorded, the first slot holds the sub_star_n image; the playStar
        // test expects sub_star_s after its animation.
        assertEquals(R.drawable.sub_star_n, (b.llStars.getChildAt(0) as ImageView).res())
        // the cards are the blank, mid and segment games under their mode names; the centre card starts its game
        assertEquals(listOf("听力提升", "阅读提升", "单词强化"), listOf(b.cardBlank, b.cardMid, b.cardSegment).map { it.tvTitle.text.toString() })
        b.cardMid.root.performClick()
        val mid = shadowOf(sub).nextStartedActivity
        assertEquals(GameActivity::class.java.name, mid.component!!.className)
        assertEquals("mid", mid.getStringExtra("type"))
        // a side card comes to the centre first
        for (type in listOf("blank", "segment")) {
            val card = if (type == "blank") b.cardBlank else b.cardSegment
            card.root.performClick()
            // nextStartedActivity consumes the intent it returns, so null here shows that the
            // first click on a side card started nothing, and the second click's intent is the
            // next one.
            assertNull(shadowOf(sub).nextStartedActivity)
            card.root.performClick()
            assertEquals(type, shadowOf(sub).nextStartedActivity.getStringExtra("type"))
        }
    }

    @Test
    fun arrivingWithPlayStarFliesTheEarnedStarIntoItsSlot() {
        logInForTest("13800001002", paid = true, book = "b1")
        studyForTest("t1", "t2")
        // The activity is built directly with the playStar extra, without going through home.
        val intent = Intent(RuntimeEnvironment.getApplication(), SubIndexActivity::class.java).putExtra("playStar", true)
        val sub = Robolectric.buildActivity(SubIndexActivity::class.java, intent).setup().get()
        val star = sub.binding.llStars.getChildAt(0) as ImageView
        // Each round advances 100 ms so that the star animation can progress until the claim toast
        // appears.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); toastText(sub) == "领取成功！" }
        assertFalse(sub.starAnimating)
        assertEquals(R.drawable.sub_star_s, star.res())
        // today's target is reached: no countdown
        assertFalse(sub.binding.flBubble.isShown)
    }

    @Test
    fun withoutALevelTheCardsAreLockedAndTheCentreCardOffersTheRatingChallenge() {
        logInForTest("13800001003", paid = true, book = "b1")
        // No study state is prepared, so this user has no level.
        val sub = Robolectric.buildActivity(SubIndexActivity::class.java).setup().get()
        val b = sub.binding
        idleUntil { b.cardMid.tvVol.text.isNotEmpty() }
        assertEquals("未解锁", b.cardMid.tvVol.text.toString())
        assertFalse(b.flBubble.isShown)
        b.levelWrapper.performClick()
        // Tapping the level area without enough reading today only shows a toast.
        assertEquals("今日阅读量未达标，暂不能领取", toastText(sub))
        b.cardMid.root.performClick()
        assertNull(shadowOf(sub).nextStartedActivity)
        // The locked centre card opens an AlertDialog instead of starting a game; its positive
        // button leads to the segment game once the main looper has run the posted work.
        val modal = ShadowDialog.getLatestDialog() as AlertDialog
        modal.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("segment", shadowOf(sub).nextStartedActivity.getStringExtra("type"))
    }
}
