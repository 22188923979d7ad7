/*
 * Runs account deletion end to end. A paid user logs in and opens home; the VIP item's dialog
 * starts the delete page, and the intent it records is used to build that page. The test requests
 * an SMS code and checks that the resend button counts down while disabled. It then submits the
 * code read back from the test server and checks the logout. After the delay the page sends the
 * user home with a cleared task and finishes. A final login with the same phone must return a
 * different user id.
 */
package com.evdator.english.applet.account

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import com.tortator.applet.toastText
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeleteAccountActivityTest {
    private val server = StandIn.server()

    @Test
    fun codeToTheUsersPhoneCountsDownThenDeletesTheAccountAndGoesHomeLoggedOut() {
        val phone = "13800000621"
        val id = logInForTest(phone, paid = true, book = "b1").get("id").asString
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for home to finish loading before tapping its VIP item.
        idleUntil { home.find<TextView>(R.id.tvSeriesName).text.isNotEmpty() }
        home.find<View>(R.id.itemVip).performClick()
        ShadowDialog.getLatestDialog().find<View>(R.id.btnDeleteAccount).performClick()
        // Robolectric doesn't launch started activities; the recorded intent is used to build the
        // delete page by hand.
        val intent = shadowOf(home).nextStartedActivity
        val page = Robolectric.buildActivity(DeleteAccountActivity::class.java, intent).setup().get()

        page.find<EditText>(R.id.etMobile).setText(phone)
        val codeButton = page.find<TextView>(R.id.btnCode)
        codeButton.performClick()
        idleUntil { toastText(page) == "发送成功" }
        // One simulated second into the countdown the button must read the resend text with a
        // value from 50 to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(codeButton.text.matches(Regex("重新获取5\\d")))
        assertFalse(codeButton.isEnabled)

        page.find<EditText>(R.id.etCode).setText(server.lastSmsCode(phone))
        page.find<View>(R.id.btnDelete).performClick()
        idleUntil { toastText(page) == "注销成功" }
        assertFalse(LoginStorage.isLoggedIn())
        // Advances the main looper 1.5 seconds so the delayed return home is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val back = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // The return to MainActivity must clear the task so that no earlier logged-in page stays
        // behind it.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(page.isFinishing)
        // the account is gone: its phone logs in as a new user
        assertTrue(logInForTest(phone).get("id").asString != id)
    }
}
