/*
 * Robolectric tests of VipModalDialog in its code input state and its membership state. Without
 * membership, home opens the dialog on its own in the input state; for members, the VIP tile opens
 * it and shows the deadline, the refund sheet, customer service, logout and cancel. The dialog()
 * helper always returns the latest dialog, so after the refund button it is the sheet over the
 * membership dialog, which the test keeps as d. Server refusals arrive as toasts on the home
 * activity.
 */
package com.evdator.english.applet.vip

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.login.LoginActivity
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
class VipModalDialogTest {
    private val server = StandIn.server()

    /**
     * Returns whichever dialog opened most recently, which can be a sheet stacked over the VIP
     * dialog.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Only the member state shows the customer service, refund and cancel controls. */
    private fun assertNoMemberControls(d: Dialog) =
        listOf(R.id.btnCustomer, R.id.btnRefund, R.id.btnCancel).forEach { assertFalse(d.find<View>(it).isShown) }

    @Test
    fun inputStatePastesAndSendsEachCodeLengthToItsRedemptionWhichTheStandInRefuses() {
        logInForTest("13800000611")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Nothing is tapped here: each round advances 200 ms until home's own dialog shows its
        // input area.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wrapperInput)?.isShown == true }
        val d = dialog()
        assertTrue(d.find<TextView>(R.id.tvTipMsg).text.contains("13800000611"))
        assertNoMemberControls(d)
        val button = d.find<TextView>(R.id.btnSearch)
        val field = d.find<EditText>(R.id.etCode)
        assertEquals("粘贴", button.text.toString())
        (home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("code", "12345"))
        button.performClick()
        assertEquals("12345", field.text.toString())
        assertEquals("确认兑换", button.text.toString())
        // Codes of 5, 10 and 19 digits each go to a different redemption request, and each is
        // refused with its own message.
        val refusals = mapOf("12345" to "体验码无效或已被使用", "1234567890" to "授权码无效或已被使用",
            "1234567890123456789" to "未查到该订单号的会员购买记录")
        for ((code, msg) in refusals) {
            field.setText(code)
            button.performClick()
            idleUntil { toastText(home) == msg }
        }
        field.setText("123456")
        // A 6-digit code matches none of those lengths and is rejected without a request, which is
        // why the toast is checked without waiting.
        button.performClick()
        assertEquals("请输入正确的激活码或订单号", toastText(home))
        assertTrue(d.isShowing)
    }

    @Test
    fun membershipStateShowsTheDeadlineRefundRulesCustomerServiceAndLogout() {
        logInForTest("13800000612", paid = true, book = "b1")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { home.find<TextView>(R.id.tvSeriesName).text.isNotEmpty() }
        home.find<View>(R.id.itemVip).performClick()
        val d = dialog()
        assertTrue(d.find<View>(R.id.wrapperDays).isShown)
        assertTrue(d.find<TextView>(R.id.tvDate).text.matches(Regex("将于 \\d{4}-\\d\\d-\\d\\d .+ 到期")))
        // The refund button appears only after a load, so the test waits for it before clicking.
        idleUntil { d.find<View>(R.id.btnRefund).isShown }
        d.find<View>(R.id.btnRefund).performClick()
        // dialog() now returns the refund sheet opened over d.
        assertEquals("退款说明", dialog().find<TextView>(R.id.tvRefundTitle).text.toString())
        assertTrue(dialog().find<TextView>(R.id.tvRefundBody).text.startsWith("会员为虚拟商品"))
        dialog().find<View>(R.id.btnRefundClose).performClick()
        d.find<View>(R.id.btnCustomer).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Logout clears the login state and starts LoginActivity, while d stays available for the
        // cancel check.
        d.find<View>(R.id.btnLogout).performClick()
        assertFalse(LoginStorage.isLoggedIn())
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        d.find<View>(R.id.btnCancel).performClick()
        assertFalse(d.isShowing)
        // A membership dialog built directly with a past date shows the expired area and hides the
        // controls reserved for members.
        VipModalDialog(home).showMembershipDialog(-3, "2020-01-01 00:00:00") // expired
        assertTrue(dialog().find<View>(R.id.wrapperExpired).isShown)
        assertNoMemberControls(dialog())
    }
}
