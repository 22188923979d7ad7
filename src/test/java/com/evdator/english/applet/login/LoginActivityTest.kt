package com.evdator.english.applet.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.game.book.BookIndexActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = StandIn.server()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the application's TelephonyManager; tests change its SIM state, operator and data
     * flag before open, because the activity reads them when it starts.
     */
    private val tm = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

    @Before
    fun phone() {
        PrivacyConsent.agree()
        // the app's ACCESS_NETWORK_STATE lets a device answer isDataEnabled; Robolectric asks for this one
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        tm.setSimState(TelephonyManager.SIM_STATE_READY)
        // With operator 46000 the auth page's slogan names 中国移动, as carrierSignIn asserts.
        tm.setSimOperator("46000")
        tm.setDataEnabled(true)
        // the SDK helper is process-wide; each test has a fresh Application (and TelephonyManager)
        PhoneNumberAuthHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** LoginActivity as MainActivity.goLogin starts it. */
    private fun open(intent: Intent = Intent(app, LoginActivity::class.java)): ActivityController<LoginActivity> =
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup()

    /**
     * idle runs queued tasks without moving the clock; later advances it by ms, so delayed posts
     * such as countdown ticks and the post-login redirect fire.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun LoginActivity.formShown() = find<View>(R.id.svForm).visibility == View.VISIBLE
    private fun LoginActivity.type(id: Int, s: String) = find<EditText>(id).setText(s)
    private fun LoginActivity.tap(id: Int) = find<View>(id).performClick()
    /**
     * Returns null when no dialog is showing, so assertNull(guide()) means no guide appeared; a
     * showing dialog that is not an AlertDialog would fail the cast.
     */
    private fun guide() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as AlertDialog?
    private fun guideTitle() = guide()!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
    /**
     * Taps the guide's button and then drains the looper, so whatever the button triggers has
     * already happened when the next check runs.
     */
    private fun press(which: Int) = guide()!!.getButton(which).performClick().also { idle() }
    private fun LoginActivity.started() = shadowOf(this).nextStartedActivity
    /**
     * Reads the activity's private oneKey field, so the listeners built below act on the same
     * manager the activity uses.
     */
    private fun manager(a: LoginActivity) =
        LoginActivity::class.java.getDeclaredField("oneKey").apply { isAccessible = true }.get(a) as OneKeyLoginManager

    /** Plays the carrier SDK past the stand-in's refusal: pre-fetch done, the auth page with the app's overlay shown. */
    private fun authPage(a: LoginActivity, carrier: String = "46000"): Dialog {
        tm.setSimOperator(carrier)
        a.find<View>(R.id.svForm).visibility = View.INVISIBLE // as startOneKeyLogin leaves it while the carrier answers
        // Reports a successful pre-fetch as the SDK would, which leads the manager to show the
        // auth page dialog.
        PreLoginListener(manager(a)).onTokenSuccess("CMCC")
        idle()
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    /** The carrier's token for [phone], handed where the SDK's token callback would. */
    private fun carrierSignIn(a: LoginActivity, phone: String) {
        assertEquals("中国移动提供认证服务", authPage(a).find<TextView>(R.id.tvSlogan1).text.toString())
        LoginTokenListener(manager(a)).onTokenSuccess("""{"code":"600000","token":"${server.issueCarrierTokenForTest(phone)}"}""")
    }

    @Test
    fun oneKeyLoginShowsTheAuthPageAndSignsInWithTheCarrierToken() {
        val a = open().get()
        // the stand-in has no carrier channel: the environment check answers ENV_CHECK_FAIL
        assertEquals(app.getString(R.string.onekey_toast_unavailable), toastText(a))
        carrierSignIn(a, "13800000701")
        idleUntil { toastText(a) == "登录成功" }
        assertEquals("13800000701", LoginStorage.loadLoginInfo().mobile)
        assertTrue(LoginStorage.isLoggedIn())
        // The move to MainActivity is posted with a delay, and 1500 ms of clock lets it run.
        later(1500)
        assertEquals(MainActivity::class.java.name, a.started().component!!.className)
        // After the sign-in the auth page dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun lockedOneKeyAccountFallsBackToTheSmsForm() {
        val a = open().get()
        // The test expects the carrier login for this number to be answered with the
        // locked-account message.
        carrierSignIn(a, "13900000000")
        idleUntil { toastText(a) == "账户被锁定，如有疑问请联系客服" }
        // A refused carrier login leaves the user on the SMS form, with the auth page closed,
        // nothing stored and no activity started.
        assertTrue(a.formShown())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(LoginStorage.isLoggedIn())
        assertNull(a.started())
    }

    @Test
    fun authPageButtonsAndBackLeadToSmsOrHome() {
        val a = open().get()
        // Operator 46001 switches the slogan to 中国联通, so the page reads the operator when it is
        // built.
        var page = authPage(a, "46001")
        assertEquals("中国联通提供认证服务", page.find<TextView>(R.id.tvSlogan1).text.toString())
        // Each exit is tried on a fresh auth page: the SMS button and back both close it and show
        // the form, and the close button starts MainActivity and finishes the login screen without
        // logging in.
        page.find<View>(R.id.btnSms).performClick()
        idle()
        assertTrue(a.formShown() && !page.isShowing)
        page = authPage(a)
        page.onBackPressed()
        idle()
        assertTrue(a.formShown() && !page.isShowing)
        page = authPage(a)
        page.find<View>(R.id.btnClose).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, a.started().component!!.className)
        assertTrue(a.isFinishing && !page.isShowing && !LoginStorage.isLoggedIn())
    }

    @Test
    fun cellularGuideDialogsLeadToSettingsOrTheSmsForm() {
        // no SIM: OK only, then the SMS form
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        var a = open().get()
        assertFalse(a.formShown())
        assertEquals(app.getString(R.string.cellular_guide_no_sim_title), guideTitle())
        // The no-SIM guide offers only the positive button; the negative one is hidden.
        assertEquals(View.GONE, guide()!!.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(a.formShown())
        // mobile data off: cancel goes to SMS
        tm.setSimState(TelephonyManager.SIM_STATE_READY)
        tm.setDataEnabled(false)
        a = open().get()
        assertEquals(app.getString(R.string.cellular_guide_data_title), guideTitle())
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(a.formShown())
        // airplane mode: 去设置 opens its settings page; back from there retries silently, then SMS
        tm.setDataEnabled(true)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val c = open()
        a = c.get()
        assertEquals(app.getString(R.string.cellular_guide_airplane_title), guideTitle())
        assertEquals("去设置", guide()!!.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", a.started().action)
        assertFalse(a.formShown())
        // Counts the dialogs shown so far, so the check below can confirm that the retry on return
        // shows no new guide.
        val dialogs = ShadowDialog.getShownDialogs().size
        // Takes the activity through stop and restart, as happens when the user comes back from
        // the settings page.
        c.pause().stop().restart().start().resume()
        idle()
        assertTrue(a.formShown())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun withoutTelephonyTheSmsFormShowsAtOnce() {
        // Without the telephony feature the form appears with no guide dialog, and the unavailable
        // toast is still shown.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false)
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val a = open().get()
        assertTrue(a.formShown())
        assertNull(guide())
        assertEquals(app.getString(R.string.onekey_toast_unavailable), toastText(a))
    }

    @Test
    fun smsCodeNeedsAgreementAndAValidPhoneThenCountsDown() {
        val a = open().get()
        // Ten digits, one short of a valid mobile number.
        a.type(R.id.etMobile, "1380000070")
        a.tap(R.id.btnCode)
        // The agreement box is unticked, so tapping the code button first shows a dialog;
        // confirming it lets the phone check run, and the check rejects the number.
        ShadowDialog.getLatestDialog().find<View>(R.id.btnConfirm).performClick()
        assertEquals("请正确的手机号！", toastText(a))
        assertNull(server.lastSmsCode("1380000070"))
        a.type(R.id.etMobile, "13800000702")
        // This tap needs no confirmation, because the agreement was given in the dialog above.
        a.tap(R.id.btnCode)
        idleUntil { toastText(a) == "发送成功" }
        assertTrue(server.lastSmsCode("13800000702") != null)
        val btn = a.find<TextView>(R.id.btnCode)
        later(1000)
        // One second into the countdown the button shows 重新获取 followed by the remaining count and
        // stays disabled; after 30 more seconds its label and enabled state are restored.
        assertTrue(btn.text.startsWith("重新获取2") && !btn.isEnabled)
        later(30000)
        assertEquals("获取验证码", btn.text.toString())
        assertTrue(btn.isEnabled)
    }

    @Test
    fun smsLoginChecksTheCodeSavesTheLoginAndGoesToTheRedirect() {
        // A host activity carrying from=index acts as the caller, and startLogin builds the login
        // intent with BookIndexActivity as the place to go afterwards.
        val from = Robolectric.buildActivity(AppCompatActivity::class.java, Intent().putExtra("from", "index")).setup().get()
        startLogin(from, BookIndexActivity::class.java)
        val a = open(shadowOf(from).nextStartedActivity).get()
        // Ticking the box first means no agreement dialog appears on the code request.
        a.find<View>(R.id.cbAgree).performClick()
        a.type(R.id.etMobile, "13800000703")
        a.tap(R.id.btnCode)
        idleUntil { server.lastSmsCode("13800000703") != null }
        // A two-digit code is refused at once with a toast, before the real code is typed.
        a.type(R.id.etCode, "12")
        a.tap(R.id.btnLogin)
        assertEquals("请正确的验证码！", toastText(a))
        a.type(R.id.etCode, server.lastSmsCode("13800000703"))
        a.tap(R.id.btnLogin)
        idleUntil { toastText(a) == "登录成功" }
        assertEquals("13800000703", LoginStorage.loadLoginInfo().mobile)
        assertTrue(LoginStorage.isLoggedIn())
        later(1500)
        val next = a.started()
        // The redirect goes to the class given to startLogin and carries over the caller's from
        // extra.
        assertEquals(BookIndexActivity::class.java.name, next.component!!.className)
        assertEquals("index", next.getStringExtra("from"))
    }

    @Test
    fun loggedInUserIsRedirectedAtOnce() {
        logInForTest("13800000704")
        val a = open().get()
        // An existing login skips the form: during setup MainActivity is started and the login
        // screen finishes.
        assertEquals(MainActivity::class.java.name, a.started().component!!.className)
        assertTrue(a.isFinishing)
    }
}
