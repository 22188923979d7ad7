/*
 * Robolectric tests of MainActivity covering the privacy consent gate, the home tiles for
 * logged-out users, for users without membership and for members, and reload after a reconnect.
 * Each test builds the activity with start() after preparing consent or login. Started activities
 * are read through started(), which consumes each intent, and dialogs through shownDialog(), which
 * ignores any that are closed. Tracked events are checked through the server's per-user log.
 */
package com.tortator.applet

import android.app.Dialog
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evdator.english.applet.core.CrashHandler
import com.evdator.english.applet.core.HttpUrlModelLoader
import com.evdator.english.applet.core.NetworkMonitor
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.game.book.BookIndexActivity
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.player.XgPlayerView
import com.evdator.english.applet.protocol.ProtocolActivity
import com.evdator.english.applet.protocol.UserAgreementActivity
import com.evdator.english.applet.subindex.SubIndexActivity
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
class MainActivityTest {
    private val server = StandIn.server()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.tap(id: Int) = find<View>(id).performClick()
    /**
     * nextStartedActivity removes the intent it returns, so each call reports the next start or
     * null once none is left.
     */
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity?.component?.className
    /**
     * The latest dialog counts only while it is still showing.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun agreeSavesConsentStartsHomeAndTheGateStaysAwayNextStart() {
        val first = start()
        shownDialog()!!.find<View>(R.id.btnConfirm).performClick()
        assertTrue(PrivacyConsent.isAgreed())
        // Agreeing installs the crash handler, registers HttpUrlModelLoader as Glide's first
        // loader for http URLs and starts the home video.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertTrue(Glide.get(first).registry.getModelLoaders("http://a/b.jpg").first() is HttpUrlModelLoader)
        assertTrue(first.find<XgPlayerView>(R.id.bookCardPlayer).currentUrl!!.endsWith("static/video/index.mp4"))
        // The count of dialogs shown before a second start must stay the same, which shows the
        // gate does not return once consent is saved.
        val shown = ShadowDialog.getShownDialogs().size
        start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun gateLinksOpenTheAgreementsAndCancelClosesTheAppWithoutConsent() {
        val activity = start()
        val info = shownDialog()!!.find<TextView>(R.id.tvInfo)
        val text = info.text as Spanned
        // Each clickable span is clicked in turn, and the text it covers is paired with the
        // activity that the click started.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).associate { span ->
            span.onClick(info)
            text.substring(text.getSpanStart(span), text.getSpanEnd(span)) to activity.started()
        }
        assertEquals(mapOf("《用户协议》" to UserAgreementActivity::class.java.name, "《隐私政策》" to ProtocolActivity::class.java.name), links)
        // Cancelling closes the activity and leaves consent unrecorded.
        shownDialog()!!.find<View>(R.id.btnCancel).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(PrivacyConsent.isAgreed())
    }

    @Test
    fun loggedOutTilesOpenLogin() {
        // Consent is given up front so no gate appears, while the user stays logged out.
        PrivacyConsent.agree()
        val activity = start()
        // Each of these three controls starts LoginActivity instead of its own page.
        for (id in listOf(R.id.itemPlan, R.id.itemStudy, R.id.btnSelectBook)) {
            activity.tap(id)
            assertEquals(LoginActivity::class.java.name, activity.started())
        }
    }

    @Test
    fun withoutMembershipTheTilesOpenTheMembershipDialog() {
        logInForTest("13800000601")
        val activity = start()
        // coupon "none", auto activation refused: the code input opens after 2 s
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); inputShown() }
        // After the automatic dialog is dismissed, the study tile reopens the input and starts no
        // page.
        shownDialog()!!.dismiss()
        activity.tap(R.id.itemStudy)
        assertTrue(inputShown())
        assertNull(activity.started())
    }

    /**
     * True only while the showing dialog has its code input area visible.
     */
    private fun inputShown() = shownDialog()?.findViewById<View>(R.id.wrapperInput)?.isShown == true

    @Test
    fun membersSeeTheirBookAndTheTilesOpenTheirPagesWithTracking() {
        // The returned login JSON supplies the user id that tracking is checked against.
        val login = logInForTest("13800000602", paid = true, book = "b1")
        val activity = start()
        val series = activity.find<TextView>(R.id.tvSeriesName)
        idleUntil { series.text.isNotEmpty() }
        assertEquals("PEP人教版", series.text.toString())
        assertEquals("三年级上册", activity.find<TextView>(R.id.tvGrade).text.toString())
        activity.tap(R.id.itemStudy)
        assertEquals(SubIndexActivity::class.java.name, activity.started())
        activity.tap(R.id.btnSelectBook)
        val book = shadowOf(activity).nextStartedActivity
        assertEquals(BookIndexActivity::class.java.name, book.component!!.className)
        assertEquals("home", book.getStringExtra("from"))
        activity.tap(R.id.tvFeedback)
        val feedback = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        // Building the feedback activity lets it record its page visit.
        Robolectric.buildActivity(FeedbackActivity::class.java, feedback).setup()
        // a new user has no level yet: the plan tile offers the first challenge instead
        activity.tap(R.id.itemPlan)
        assertNull(activity.started())
        assertTrue(ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog)
        val id = login.get("id").asString
        // Tracking is sent asynchronously, so the test polls until all three events are logged for
        // this user id.
        idleUntil { server.trackedForTest(id).containsAll(listOf("点击按钮/首页-开始学习", "点击按钮/首页-反馈建议", "进入页面/意见反馈页")) }
    }

    @Test
    fun reconnectReloadsHomeAndAFailedLoadShowsTheRetryBarThatReloads() {
        val login = logInForTest("13800000603", paid = true, book = "b1")
        val activity = start()
        idleUntil { activity.find<TextView>(R.id.tvSeriesName).text.isNotEmpty() }
        val retry = activity.find<View>(R.id.llRetryBar)
        // A login carrying an expired token makes the reload triggered by the reconnect fail.
        LoginStorage.saveLoginInfo(com.google.gson.JsonObject().apply { addProperty("token", "expired") })
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        var crash: Throwable? = null
        // Uncaught exceptions are captured in crash during the reconnect, and the previous handler
        // is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            // Going offline and then online again triggers the home reload whose failure shows the
            // retry bar.
            NetworkMonitor.updateOnline(NetworkMonitor.INSTANCE, false)
            NetworkMonitor.updateOnline(NetworkMonitor.INSTANCE, true)
            idleUntil { retry.isShown }
            assertNull(crash)
        } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        // Restoring the real login lets the retry succeed, which hides the bar.
        LoginStorage.saveLoginInfo(login)
        retry.performClick()
        idleUntil { !retry.isShown }
    }
}
