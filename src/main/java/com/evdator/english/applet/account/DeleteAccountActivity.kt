/*
 * Account deletion screen: onCreate sends users who are not logged in to the login page; otherwise
 * it sets up the layout and wires the cancel, get-code and delete buttons. Getting a code checks
 * the mobile number, disables the code button, requests an SMS and then starts a countdown.
 * Deleting checks both fields, sends them to userLogout, clears the stored login, shows a 1.5 s
 * success toast, then opens MainActivity in a fresh task. The `deleting` flag blocks overlapping
 * delete requests, and the shared countdown timer is cancelled before each restart and on destroy.
 */
package com.evdator.english.applet.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.MainActivity
import com.tortator.applet.AppStrings
import com.tortator.applet.StyleResources
import com.tortator.applet.ColorIds
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.core.Icon
import com.evdator.english.applet.databinding.ActivityDeleteAccountBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 注销账号页
 * 提供注销提示、身份验证输入及注销 API 调用功能
 */
class DeleteAccountActivity : BaseActivity() {

    companion object {
        private const val TAG = "DeleteAccountActivity"
        /**
         * Eleven digits: a leading 1, then 3 to 9, then nine more digits; 13812345678 matches,
         * 12812345678 does not.
         */
        private val MOBILE_REGEX = """^1[3-9]\d{9}$""".toRegex()
        /**
         * Four to six digits only; 12345 matches, 1234567 does not.
         */
        private val CODE_REGEX = """^\d{4,6}$""".toRegex()
    }

    private lateinit var binding: ActivityDeleteAccountBinding

    /**
     * Null until the first successful SMS send; kept so that timeDown and onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True while a delete request is running; lifecycleScope runs on the main thread, so the flag
     * is only touched there.
     */
    private var deleting = false

    fun doDelete() {
        val mobile = binding.etMobile.text.toString()
        val code = binding.etCode.text.toString()

        // Checks run in a fixed order (empty mobile, empty code, mobile format, code format), so
        // only the first failure is shown.
        if (mobile.isEmpty()) {
            UniToastHelper.show(this, "请输入手机号！")
            return
        }
        if (code.isEmpty()) {
            UniToastHelper.show(this, "请输入验证码！")
            return
        }
        if (!MOBILE_REGEX.matches(mobile)) {
            UniToastHelper.show(this, "请正确的手机号！")
            return
        }
        if (!CODE_REGEX.matches(code)) {
            UniToastHelper.show(this, "请正确的验证码！")
            return
        }

        // Checked after validation, so a second tap during a running request is silently ignored.
        if (deleting) return
        deleting = true

        lifecycleScope.launch {
            try {
                val data = JsonObject().apply {
                    addProperty("mobile", mobile)
                    addProperty("code", code)
                }

                // If this throws, everything below is skipped: no tracking, login state kept, no
                // navigation.
                RequestClient.request(this@DeleteAccountActivity) {
                    userLogout(data)
                }

                Tracker.track("注销APP", "注销APP")

                // 清理登录状态
                LoginStorage.clear()

                UniToastHelper.show(this@DeleteAccountActivity, "注销成功", 1500L, Icon.SUCCESS)
                // Keeps the screen up for the toast's 1500 ms before leaving.
                delay(1500L)

                // 跳转首页
                val intent = Intent(this@DeleteAccountActivity, MainActivity::class.java).apply {
                    // Clearing the task removes this screen and the back stack, so Back cannot
                    // return to pages that needed the old login.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
                finish()

            } catch (e: RequestClient.BizException) {
                // Failures are only logged here; the finally block resets the flag so the user can
                // try again.
                SlsLogger.logError("message" to e.bizMessage, "from" to "doDeleteAccount")
            } catch (e: Exception) {
                SlsLogger.logException(e, "doDeleteAccount 异常")
            } finally {
                deleting = false
            }
        }
    }

    fun getSmsCode() {
        val mobile = binding.etMobile.text.toString()
        if (mobile.isEmpty()) {
            UniToastHelper.show(this, "请输入手机号！")
            return
        }
        if (!MOBILE_REGEX.matches(mobile)) {
            UniToastHelper.show(this, "请正确的手机号！")
            return
        }

        // 禁用验证码按钮
        setCodeBtn(binding.btnCode.text.toString(), true)

        lifecycleScope.launch {
            try {
                RequestClient.request(this@DeleteAccountActivity) {
                    sendSmsCode(mobile)
                }
                UniToastHelper.show(this@DeleteAccountActivity, "发送成功")
                timeDown()
            } catch (e: Exception) {
                // On any failure, the code button gets its default label back and is enabled
                // again.
                countDownTimer?.cancel()
                val originText = getString(AppStrings.login_get_code)
                setCodeBtn(originText, false)
            }
        }
    }

    /**
     * `disabled` is inverted into isEnabled.
     */
    internal fun setCodeBtn(name: String, disabled: Boolean) {
        binding.btnCode.text = name
        binding.btnCode.isEnabled = !disabled
    }

    private fun setupImmersive() {
        applyEdgeToEdge(binding.root) { v, insets -> onApplyInsets(v, insets) }
    }

    fun onApplyInsets(v: android.view.View, insets: WindowInsetsCompat) {
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Uses whichever bottom inset is larger: with the keyboard open (ime 800, nav 48) the
            // padding is 800; with it closed (ime 0) the padding is 48.
            v.setPadding(0, 0, 0, maxOf(ime.bottom, nav.bottom))
            NavBar.applyTopInset(binding.navBar, statusBar.top)
    }

    private fun setupPadMargin() {
        val isPad = ScreenUtils.isTablet(this)
        val margin = when {
            // On 4:3 tablets the margin is negative (-10 dp), which pulls the next view up under
            // the title.
            isPad && ScreenUtils.isFourToThreeScreen(this) -> -10f
            isPad -> 26f
            else -> 11f
        }
        val lp = binding.tvTitle.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = ScreenUtils.dpToPx(this, margin)
        binding.tvTitle.layoutParams = lp
    }

    private fun setupShadow() {
        // Outline shadow colours are only available from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val color = getColor(ColorIds.login_btn_shadow)
            binding.btnDelete.outlineSpotShadowColor = color
            binding.btnDelete.outlineAmbientShadowColor = color
        }
    }

    private fun timeDown() {
        // Cancels any running countdown so that two timers never update the button at once.
        countDownTimer?.cancel()
        countDownTimer = CodeTimer(this).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(StyleResources.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)

        // 未登录跳转登录页
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, DeleteAccountActivity::class.java)
            // Returns before inflating, so no views or listeners are set up on this path.
            return
        }

        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupImmersive()
        setupPadMargin()
        setupShadow()
        NavBar.setup(this, binding.navBar)
        // The nav bar's back button is hidden; the cancel button finishes the activity instead.
        binding.navBar.btnBack.visibility = android.view.View.GONE

        // 点击事件
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnCode.setOnClickListener { getSmsCode() }
        binding.btnDelete.setOnClickListener { doDelete() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep ticking after the activity is gone.
        countDownTimer?.cancel()
    }

    override fun trackPageName(): String? = "注销账号页"
}
