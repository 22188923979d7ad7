/*
 * Hosts the login screen: on launch it redirects at once if a login is already stored; otherwise
 * it hides the SMS form and starts a one-key login manager whose callback object receives this
 * activity. Whenever one-key login fails or its automatic retry stays silent, the phone-plus-code
 * form is shown instead. Both login paths share the loggingIn guard and the protocol-agreement
 * gate, and both end in onLoginSuccess, which checks the account status and then clears the task
 * to the redirect target. Two delayed Runnables posted on the root view cover the return from
 * system settings, and onDestroy cancels them together with the timer and dialogs.
 */
package com.evdator.english.applet.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.Icon
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.databinding.ActivityLoginBinding
import com.evdator.english.applet.databinding.DialogProtocolBinding
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.evdator.english.applet.protocol.ProtocolActivity
import com.evdator.english.applet.protocol.UserAgreementActivity
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 登录入口页。
 *
 * 流程：启动即尝试一键登录；一键失败降级短信验证码。
 * 登录成功：保存到 LoginStorage，跳转回 redirect 指定页（无则进 MainActivity）。
 */
class LoginActivity : BaseActivity() {

    // ViewBinding 视图绑定，所有控件通过 binding.xxx 访问
    lateinit var binding: ActivityLoginBinding

    // 验证码倒计时；activity 销毁时取消
    private var countDownTimer: CountDownTimer? = null

    // 是否已同意《协议与政策》
    private var isAgree = false

    // 并发守卫：登录请求进行中置 true，防双击 / 防重入
    private var loggingIn = false

    // 一键登录管理器（onCreate 中启动）
    private var oneKey: OneKeyLoginManager? = null

    // 协议确认弹窗实例（open 时创建，close/窗口销毁时关闭）
    private var protocolDialog: Dialog? = null

    // 引导弹窗；onDestroy 关闭避免窗口泄漏
    var guideDialog: Dialog? = null

    // 从设置页返回后需自动重试一键登录的标记；onStart 据此触发，置 false 防重复
    var retryAfterSettings = false

    // 标记当前这次一键登录是从设置页返回后的自动重试；用户手动点击或兜底落短信时为 false
    var silentRetry = false

    companion object {
        private const val TAG = "LoginActivity"
        // redirect / redirectArgs extras 的 key
        private const val EXTRA_REDIRECT = "redirect"
        private const val EXTRA_REDIRECT_ARGS = "redirect_args"

        /**
         * Delay before checking whether the page came back only STARTED (visible but not resumed)
         * after returning from settings.
         */
        private const val RESUMED_CHECK_MS = 600L
        // 从设置页返回自动重试无回调的兜底时长
        private const val RETRY_FALLBACK_MS = 3000L

        // 11 位手机号正则
        val MOBILE_REGEX = Regex("^1[3-9]\\d{9}$")

        // 4-6 位数字验证码正则
        val CODE_REGEX = Regex("^\\d{4,6}$")

        /** 打开登录页（清栈）；登录成功后回到 redirect 指定的页面，见 LoginRedirect.kt。 */
        @JvmStatic
        fun startLogin(activity: android.app.Activity, redirect: Class<*>?) =
            com.evdator.english.applet.login.startLogin(activity, redirect)

        /** setupImmersive 的 inset 回调：根布局底部留出导航栏 / 键盘高度。 */
        @JvmStatic
        fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat) {
            // 底部 inset = max(navigation, keyboard)：键盘弹起时把表单上顶，
            // 键盘未弹时键盘高度为 0 恢复导航栏 inset。
            val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            // Example: keyboard open at 800px with a 48px navigation bar pads 800; keyboard closed
            // gives ime 0, so the padding is 48.
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(0, 0, 0, maxOf(ime.bottom, bars.bottom))
        }
    }

    /**
     * Records which action opened the protocol dialog ("getSmsCode" or "doLogin") so confirmGoon
     * can resume it; any other value resumes nothing.
     */
    private var protocolModalFrom = ""

    // 从设置页返回后若仍停在 STARTED（被其他页压住），以 CLEAR_TOP 重新拉起本页
    private val resumedCheck = Runnable {
        // Acts only when the state is exactly STARTED; a resumed, stopped or finishing page is
        // left alone. CLEAR_TOP with SINGLE_TOP brings this existing instance back to the front
        // instead of stacking a new one.
        if (!isFinishing && !isDestroyed) {
            if (lifecycle.currentState != Lifecycle.State.STARTED) return@Runnable
            SlsLogger.logWarn(
                "message" to "一键登录引导：设置回来后被透明页压住，CLEAR_TOP 自清",
                "from" to "LoginActivity",
            )
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
        }
    }

    /**
     * 从设置页返回自动重试后若迟迟无回调，兜底显示短信表单。
     */
    private val retryFallback = Runnable {
        // If any callback has already shown the form, there is nothing to fall back from.
        // Otherwise the silent flag is cleared and the manual one-key entry is made visible, so
        // the user can retry by hand.
        if (binding.svForm.visibility == View.VISIBLE) return@Runnable
        SlsLogger.logWarn(
            "message" to "一键登录引导：设置回来自动重试无回调，兜底落短信",
            "from" to "LoginActivity",
        )
        silentRetry = false
        binding.tvOneKey.visibility = View.VISIBLE
        showSmsForm()
    }

    /** 一键登录回调。 */
    private val oneKeyCallback = EnvBlockHandler(this)

    /**
     * setTheme must run before super.onCreate so the window is built with the login theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 登录页专用主题
        setTheme(R.style.Theme_CiynEnglishApplet_Login)

        super.onCreate(savedInstanceState)

        // 已登录直接跳转
        if (LoginStorage.isLoggedIn()) {
            // Returns before binding is inflated, which is why onDestroy tests
            // ::binding.isInitialized.
            goRedirect()
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupImmersive()
        setupTitleMargin()
        setupProtocolText()
        setupShadow()
        setupListeners()

        // 启动一键登录
        startOneKeyLogin()
    }

    // 短信验证码登录
    fun doLogin() {
        // The agreement check comes first and stores "doLogin", so confirming the dialog reruns
        // this whole method. Emptiness is checked before format so each case gets its own toast.
        if (LoginStorage.isLoggedIn()) {
            goRedirect()
            return
        }

        val mobile = binding.etMobile.text.toString()
        val code = binding.etCode.text.toString()

        if (!isAgree) {
            openProtocolModal("doLogin")
            return
        }
        if (mobile.isEmpty()) {
            UniToastHelper.show(this, "请输入手机号！")
            return
        }
        if (code.isEmpty()) {
            UniToastHelper.show(this, "请输入验证码！")
            return
        }
        // "13812345678" passes; "12812345678" fails on the second digit. Codes must be 4 to 6
        // digits, so "1234" passes and "123" fails.
        if (!MOBILE_REGEX.matches(mobile)) {
            UniToastHelper.show(this, "请正确的手机号！")
            return
        }
        if (!CODE_REGEX.matches(code)) {
            UniToastHelper.show(this, "请正确的验证码！")
            return
        }

        // 防并发/重入：登录进行中直接忽略重复触发
        if (loggingIn) return
        // Set before launching and cleared in finally, so a success, a business error or any other
        // exception all re-enable login.
        loggingIn = true

        lifecycleScope.launch {
            try {
                val param = JsonObject().apply {
                    addProperty("mobile", mobile)
                    addProperty("code", code)
                }
                val result = RequestClient.request(this@LoginActivity) { smsLogin(param) }
                // A result that is not a JsonObject becomes null, and onLoginSuccess treats a null
                // object as a locked account.
                val data = (result as? JsonObject)?.asJsonObject
                onLoginSuccess(data, trackDesc = "无缓存打开", mobile = mobile)
            } catch (biz: RequestClient.BizException) {
                // Business errors are only logged here; the form stays as it is for the user to
                // retry.
                SlsLogger.logError("message" to biz.bizMessage, "from" to "doLogin")
            } catch (e: Exception) {
                SlsLogger.logException(e, "doLogin 异常")
            } finally {
                loggingIn = false
            }
        }
    }

    // 一键登录：用 SDK 返回的 token + carrier 换取登录信息
    fun doOneKeyLogin(token: String, carrier: String) {
        // Shares the loggingIn guard with doLogin, so an SMS login and a one-key login cannot both
        // be in flight.
        if (loggingIn) return
        loggingIn = true
        lifecycleScope.launch {
            try {
                val param = JsonObject().apply {
                    addProperty("token", token)
                    addProperty("carrier", carrier)
                }
                val result = RequestClient.request(this@LoginActivity) { oneclickLogin(param) }
                val data = (result as? JsonObject)?.asJsonObject
                // Loading is hidden before onLoginSuccess, because that call waits 1500ms before
                // redirecting.
                oneKey?.hideLoading()
                val ok = onLoginSuccess(data, trackDesc = "无缓存打开（一键登录）", mobile = null)
                // 登录未成功（如账户被锁定）则落短信输入表单
                if (!ok) showSmsForm()
            } catch (biz: RequestClient.BizException) {
                // Every failure path, whether a lock, a business error or an exception, ends by
                // showing the SMS form, so the user always has a way to log in.
                SlsLogger.logError(
                    "message" to biz.bizMessage,
                    "from" to "doOneKeyLogin",
                    "carrier" to carrier,
                )
                oneKey?.hideLoading()
                showSmsForm()
            } catch (e: Exception) {
                SlsLogger.logException(e, "doOneKeyLogin 异常")
                oneKey?.hideLoading()
                showSmsForm()
            } finally {
                loggingIn = false
            }
        }
    }

    fun getCompatColor(id: Int): Int = ContextCompat.getColor(this, id)

    private fun goProtocol() {
        startActivity(Intent(this, ProtocolActivity::class.java))
    }

    private fun goUserAgreement() {
        startActivity(Intent(this, UserAgreementActivity::class.java))
    }

    private fun openProtocolModal(from: String) {
        // Stored before the isShowing check, so a second request while the dialog is open still
        // updates which action is resumed on confirm.
        protocolModalFrom = from
        if (protocolDialog?.isShowing == true) {
            return
        }

        val dialogBinding = DialogProtocolBinding.inflate(layoutInflater)

        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.modal_info_prefix))
        appendLink(
            builder,
            getString(R.string.login_agreement_name),
        ) {
            goUserAgreement()
        }
        builder.append(getString(R.string.protocol_conj_with))
        appendLink(
            builder,
            getString(R.string.login_protocol_name),
        ) {
            goProtocol()
        }
        builder.append(getString(R.string.modal_info_suffix))

        dialogBinding.tvInfo.text = builder
        dialogBinding.tvInfo.movementMethod = LinkMovementMethod.getInstance()
        dialogBinding.tvInfo.highlightColor = Color.TRANSPARENT
        TextViewCompat.setLineHeight(dialogBinding.tvInfo, ScreenUtils.dpToPx(this, 25f))

        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        // A tap outside dismisses the dialog without calling closeModal or confirmGoon, so isAgree
        // keeps its previous value.
        dialog.setCanceledOnTouchOutside(true)

        val width = ScreenUtils.dpToPx(this, 310f)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogBinding.btnConfirm.setOnClickListener {
            confirmGoon()
        }
        dialogBinding.btnCancel.setOnClickListener {
            closeModal()
        }

        protocolDialog = dialog
        dialog.show()
    }

    private fun closeModal() {
        // Unchecking the box also fires its change listener, which sets isAgree to false a second
        // time.
        isAgree = false
        binding.cbAgree.isChecked = false
        protocolDialog?.dismiss()
    }

    private fun confirmGoon() {
        isAgree = true
        binding.cbAgree.isChecked = true
        protocolDialog?.dismiss()
        // After agreement, the action that opened the dialog is resumed. getSmsCode and doLogin
        // both recheck isAgree, which is now true, so the dialog does not reopen.
        if (protocolModalFrom == "getSmsCode") {
            getSmsCode()
            return
        }
        if (protocolModalFrom == "doLogin") {
            doLogin()
        }
    }

    /**
     * 沉浸式 edge-to-edge：根布局底部留出导航栏 / 键盘高度。
     */
    private fun setupImmersive() { // 沉浸式 edge-to-edge
        val root = binding.root
        applyEdgeToEdge(root) { view, windowInsets -> applyWindowInsets(view, windowInsets) }
    }

    /**
     * 标题 FrameLayout 的底部边距，按设备类型/屏幕比例调整。
     */
    private fun setupTitleMargin() {
        val tablet = ScreenUtils.isTablet(this)
        // A 4:3 tablet gets 26dp, any other tablet 61dp, and a phone 91dp.
        val marginDp = when {
            tablet && ScreenUtils.isFourToThreeScreen(this) -> 26f
            tablet -> 61f
            else -> 91f
        }
        // The cast requires the parent of flTitle to be a LinearLayout; reassigning layoutParams
        // makes the new margin take effect.
        val lp = binding.flTitle.layoutParams as LinearLayout.LayoutParams
        lp.bottomMargin = ScreenUtils.dpToPx(this, marginDp)
        binding.flTitle.layoutParams = lp
    }

    /**
     * 协议文字 span：用户协议与隐私政策设置点击跳转。
     */
    private fun setupProtocolText() {
        val sb = SpannableStringBuilder()
        sb.append(getString(R.string.login_protocol_prefix))
        appendLink(
            sb,
            getString(R.string.login_agreement_name),
        ) {
            goUserAgreement()
        }
        sb.append(getString(R.string.login_protocol_and))
        appendLink(
            sb,
            getString(R.string.login_protocol_name),
        ) {
            goProtocol()
        }
        binding.tvProtocol.text = sb
        // LinkMovementMethod is needed for the clickable spans to receive taps, and the
        // transparent highlight removes the press tint.
        binding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        binding.tvProtocol.highlightColor = Color.TRANSPARENT
    }

    private fun appendLink(sb: SpannableStringBuilder, name: String, onClick: () -> Unit) {
        // The start is taken before appending, so the span covers exactly the name.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from joining the link.
        val start = sb.length
        sb.append(name)
        sb.setSpan(LinkClickableSpan(onClick, this), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 登录按钮阴影：仅 API 28+ 生效（Android 9 起支持 spotShadowColor 阴影）。
     */
    private fun setupShadow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Alpha 71 out of 255 makes the shadow about 28% opaque; the same color is used for
            // spot and ambient shadows.
            val shadow = ColorUtils.setAlphaComponent(Color.rgb(20, 24, 200), 71)
            binding.btnLogin.outlineSpotShadowColor = shadow
            binding.btnLogin.outlineAmbientShadowColor = shadow
        }
    }

    private fun setupListeners() {
        // 协议复选框变化
        binding.cbAgree.setOnCheckedChangeListener { _, isChecked ->
            isAgree = isChecked
        }
        // 获取验证码
        binding.btnCode.setOnClickListener { getSmsCode() }
        // 登录按钮
        binding.btnLogin.setOnClickListener { doLogin() }
        // 一键登录（手动重试）
        binding.tvOneKey.setOnClickListener {
            // A manual tap is never treated as a silent retry.
            silentRetry = false
            oneKey?.start()
        }
        // 验证码输入过滤：只保留数字，最多 6 位
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) return
                val pattern = Regex("\\D")
                val newVal = pattern.replace(s.toString(), "")
                // Example: typing "12a34567" strips to "1234567" and trims to "123456"; the result
                // differs from the input, so it is written back with the cursor at the end.
                val trimed = if (newVal.length > 6) newVal.substring(0, 6) else newVal
                if (trimed != s.toString()) {
                    // 写回时先移除监听，不触发递归
                    binding.etCode.removeTextChangedListener(this)
                    binding.etCode.setText(trimed)
                    binding.etCode.setSelection(trimed.length)
                    binding.etCode.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    // 显示手机号 + 验证码输入表单
    fun showSmsForm() {
        binding.svForm.visibility = View.VISIBLE
    }

    fun setCodeBtn(text: String, disabled: Boolean) {
        binding.btnCode.text = text
        // The disabled parameter is inverted to become isEnabled.
        binding.btnCode.isEnabled = !disabled
    }

    // 获取短信验证码
    private fun getSmsCode() {
        val mobile = binding.etMobile.text.toString()

        if (!isAgree) {
            openProtocolModal("getSmsCode")
            return
        }

        if (mobile.isEmpty()) {
            UniToastHelper.show(this, "请输入手机号！")
            return
        }
        if (!MOBILE_REGEX.matches(mobile)) {
            UniToastHelper.show(this, "请正确的手机号！")
            return
        }

        val originText = binding.btnCode.text.toString()
        // The button keeps its current label while disabled, which blocks repeat sends during the
        // request.
        setCodeBtn(originText, true)

        lifecycleScope.launch {
            try {
                RequestClient.request(this@LoginActivity) { sendSmsCode(mobile) }
                UniToastHelper.show(this@LoginActivity, "发送成功")
                timeDown()
            } catch (e: Exception) {
                // On any failure the button is re-enabled with the default label, so another
                // attempt is possible.
                countDownTimer?.cancel()
                setCodeBtn(getString(R.string.login_get_code), false)
            }
        }
    }

    private fun timeDown() {
        // Any running timer is cancelled first, so only one countdown ever drives the button.
        countDownTimer?.cancel()
        countDownTimer = CodeCountdownTimer(this).start()
    }

    /**
     * 登录成功后按 redirect 跳转。
     * - 有 redirect：跳到指定类，携带 redirectArgs。
     * - 无 redirect（或类不存在）：跳到 [MainActivity]。
     * 统一清栈并重启（CLEAR_TASK | NEW_TASK），再 finish 自身。
     */
    private fun goRedirect() {
        val redirect = intent.getStringExtra(EXTRA_REDIRECT)
        // A missing or unloadable class name falls back to MainActivity.
        val nextClass: Class<*> = redirect
            ?.let { runCatching { Class.forName(it) }.getOrNull() }
            ?: MainActivity::class.java

        val targetIntent = Intent(this, nextClass).apply {
            // NEW_TASK with CLEAR_TASK empties the task, so back from the target does not return
            // to login.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // 透传 redirectArgs（Bundle extras）
            intent.getBundleExtra(EXTRA_REDIRECT_ARGS)?.let { putExtras(it) }
        }
        startActivity(targetIntent)
        finish()
    }

    /**
     * 登录成功通用收尾：status 校验 + 落库 + 埋点 + 提示 + 跳转。
     * @param trackDesc 埋点描述（短信登录：「无缓存打开」、一键登录：「无缓存打开（一键登录）」）
     * @param mobile 短信登录传入手机号（测试账号会关闭 MAESTRO_E2E_AUTO）；一键登录传 null。
     * @return 是否登录成功（账户被锁定返回 false）
     */
    private suspend fun onLoginSuccess(obj: JsonObject?, trackDesc: String, mobile: String?): Boolean {
        // Only the exact string "unlock" counts as success. A missing field, JsonNull or a null
        // object all yield null and take the locked path.
        val status = obj?.get("status")?.takeUnless { it is JsonNull }?.asString
        if (status != "unlock") {
            UniToastHelper.show(this, "账户被锁定，如有疑问请联系客服", 5000L, Icon.ERROR)
            SlsLogger.enqueueLog(mapOf("message" to "lock"), "WARN")
            return false
        }
        // obj cannot be null here, because a non-null status requires it.
        LoginStorage.saveLoginInfo(obj!!)
        Tracker.track("打开APP", trackDesc)
        // Only for this one fixed number is the MAESTRO_E2E_AUTO key set to "0".
        if (mobile == "13000000000") LoginStorage.putString("MAESTRO_E2E_AUTO", "0")
        UniToastHelper.show(this, "登录成功", 1500L, Icon.SUCCESS)
        // The wait matches the 1500ms success toast. It runs in lifecycleScope, so if the activity
        // is destroyed first the coroutine is cancelled and no redirect happens.
        delay(1500)
        goRedirect()
        return true
    }

    /** 取消「被压住时重新拉起本页」的延迟检查。 */
    fun clearResumedCheck() {
        binding.root.removeCallbacks(resumedCheck)
    }

    /** 取消自动重试无回调的兜底。 */
    fun clearRetryFallback() {
        binding.root.removeCallbacks(retryFallback)
    }

    /** 安排「被压住时重新拉起本页」的延迟检查。 */
    private fun armResumedCheck() {
        // Clearing before posting keeps at most one check pending.
        clearResumedCheck()
        binding.root.postDelayed(resumedCheck, RESUMED_CHECK_MS)
    }

    /** 安排自动重试无回调的兜底。 */
    private fun armRetryFallback() {
        // Likewise keeps a single fallback pending; RETRY_FALLBACK_MS is 3000ms.
        clearRetryFallback()
        binding.root.postDelayed(retryFallback, RETRY_FALLBACK_MS)
    }

    // 启动一键登录：先隐藏表单，等待一键登录结果
    private fun startOneKeyLogin() {
        // 初始先保持表单隐藏（等待一键登录结果）
        binding.svForm.visibility = View.INVISIBLE

        // The manager is only stored after checkEnvironment returns, so oneKey is still null while
        // that call runs.
        val manager = OneKeyLoginManager(this, oneKeyCallback)
        manager.checkEnvironment()
        oneKey = manager
    }

    override fun onStart() {
        super.onStart()
        // 从设置页返回：自动重试一键登录，并安排两个兜底检查
        if (!retryAfterSettings) return
        // The flag is cleared at once, so later onStart calls do not retry again.
        retryAfterSettings = false
        // The resumed check is armed even when no manager exists, while the retry and its fallback
        // need one.
        armResumedCheck()
        val mgr = oneKey ?: return
        // Set before start so the callbacks can tell that this attempt is the automatic retry.
        silentRetry = true
        armRetryFallback()
        mgr.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 防止 activity 销毁后回调
        countDownTimer?.cancel()
        // 关闭协议弹窗，避免 WindowLeaked
        protocolDialog?.dismiss()
        // 关闭引导弹窗，避免 WindowLeaked
        guideDialog?.dismiss()
        // 清除两个兜底 Runnable
        if (::binding.isInitialized) {
            // Both Runnables are posted on binding.root, so they can only be removed once binding
            // exists.
            clearRetryFallback()
            clearResumedCheck()
        }
        // 释放一键登录
        oneKey?.release()
    }
}
