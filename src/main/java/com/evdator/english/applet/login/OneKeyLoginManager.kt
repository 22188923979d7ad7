package com.evdator.english.applet.login

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.evdator.english.applet.core.SlsLogger
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.model.TokenRet
import com.tortator.applet.R

/**
 * 一键登录（本机号码认证）驱动。
 *
 * 流程：环境检查（[Phase.ENV]）→ 预取号 → 拉起授权页（[Phase.TOKEN]）→ 拿到 token 交给
 * [LoginActivity.doOneKeyLogin]。无 SIM / 无移动网络交给 [LoginListener.onEnvBlock] 引导，
 * 其余失败交给 [LoginListener.showFallback] 落短信登录。SDK 回调一律经 [postOnUi] 回到主线程，
 * 页面已销毁或已 [release] 时丢弃。
 */
class OneKeyLoginManager(private val activity: LoginActivity, private val callback: LoginListener) {

    /** 环境检查挡住一键登录的原因。 */
    enum class EnvBlock { NO_SIM, NO_CELLULAR }

    /** 当前等待的 SDK 结果：环境检查、授权页 token，或不再等待。 */
    enum class Phase { ENV, TOKEN, IDLE }

    private val tokenListener = LoginTokenListener(this)

    val helper: PhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener)

    private var phase = Phase.IDLE

    private var released = false

    /** 首次进入登录页：检查环境，可用则预取号并拉起授权页。 */
    fun checkEnvironment() {
        if (released) return
        phase = Phase.ENV
        helper.setAuthListener(tokenListener)
        helper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
    }

    /** 手动重试（点「一键登录」）或从设置页返回后的自动重试：重新走一遍环境检查。 */
    fun start() {
        checkEnvironment()
    }

    /** 拉起 SDK 授权页，叠加 view_onekey_auth_body（由 [PnsViewDelegate] 处理）。 */
    fun launchAuthPage() {
        if (released) return
        phase = Phase.TOKEN
        helper.setAuthListener(tokenListener)
        helper.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setStatusBarColor(android.graphics.Color.TRANSPARENT)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setLogBtnText(activity.getString(R.string.onekey_btn_login))
                .create(),
        )
        helper.removeAuthRegisterXmlConfig()
        helper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder().setLayout(R.layout.view_onekey_auth_body, PnsViewDelegate(this)).build(),
        )
        helper.getLoginToken(activity, TOKEN_TIMEOUT_MS)
    }

    /** 换取登录信息结束（成功或失败）：收起授权页的加载态并关闭授权页，露出登录页。 */
    fun hideLoading() {
        helper.hideLoginLoading()
        helper.quitLoginPage()
    }

    /** 页面销毁：不再接收回调，关闭授权页。 */
    fun release() {
        released = true
        phase = Phase.IDLE
        helper.setAuthListener(null)
        helper.removeAuthRegisterXmlConfig()
        helper.quitLoginPage()
    }

    /** SDK 结果（TokenRet JSON），按当前阶段分发。 */
    private fun onResult(success: Boolean, ret: String?) {
        val result = TokenRet.fromJson(ret)
        val code = result?.code ?: ""
        when (phase) {
            Phase.ENV -> {
                if (success && code == ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS) {
                    // 环境可用：预取号，成功后由 PreLoginListener 拉起授权页
                    phase = Phase.IDLE
                    helper.accelerateLoginPage(PREFETCH_TIMEOUT_MS, PreLoginListener(this))
                    return
                }
                phase = Phase.IDLE
                when (code) {
                    ResultCode.CODE_ERROR_NO_SIM_FAIL -> callback.onEnvBlock(EnvBlock.NO_SIM, code)
                    ResultCode.CODE_ERROR_NO_MOBILE_NETWORK_FAIL -> callback.onEnvBlock(EnvBlock.NO_CELLULAR, code)
                    else -> callback.showFallback(activity.getString(R.string.onekey_toast_unavailable), "env:$code")
                }
            }
            Phase.TOKEN -> when (code) {
                // 授权页已拉起，等待用户点击登录
                ResultCode.CODE_START_AUTHPAGE_SUCCESS -> Unit
                ResultCode.CODE_SUCCESS -> {
                    val token = result?.token
                    phase = Phase.IDLE
                    if (token.isNullOrEmpty()) {
                        helper.quitLoginPage()
                        callback.showFallback(activity.getString(R.string.onekey_toast_failed), "token:empty")
                    } else {
                        activity.doOneKeyLogin(token, helper.currentCarrierName)
                    }
                }
                // 用户返回或选择其他方式登录：落短信表单，不提示
                ResultCode.CODE_ERROR_USER_CANCEL, ResultCode.CODE_ERROR_USER_SWITCH -> {
                    phase = Phase.IDLE
                    helper.quitLoginPage()
                    callback.showFallback(null, "token:$code")
                }
                else -> {
                    phase = Phase.IDLE
                    helper.quitLoginPage()
                    SlsLogger.logWarn("message" to "一键登录取号失败", "code" to code, "msg" to (result?.msg ?: ""), "from" to "OneKeyLogin")
                    callback.showFallback(activity.getString(R.string.onekey_toast_failed), "token:$code")
                }
            }
            // 已关闭授权页或已释放：迟到的结果不再处理
            Phase.IDLE -> Unit
        }
    }

    companion object {
        private const val PREFETCH_TIMEOUT_MS = 5000
        private const val TOKEN_TIMEOUT_MS = 5000

        /** 切到主线程执行；执行时页面已销毁或管理器已释放则丢弃。 */
        @JvmStatic
        fun postOnUi(owner: OneKeyLoginManager, action: () -> Any?) {
            Handler(Looper.getMainLooper()).post { runIfAlive(owner, action) }
        }

        @JvmStatic
        fun runIfAlive(owner: OneKeyLoginManager, action: () -> Any?) {
            if (owner.released || owner.activity.isFinishing || owner.activity.isDestroyed) return
            action()
        }

        @JvmStatic
        fun handleResult(owner: OneKeyLoginManager, success: Boolean, ret: String?) = owner.onResult(success, ret)

        @JvmStatic
        fun getCallback(owner: OneKeyLoginManager): LoginListener = owner.callback

        @JvmStatic
        fun getActivity(owner: OneKeyLoginManager): LoginActivity = owner.activity

        @JvmStatic
        fun getAuthHelper(owner: OneKeyLoginManager): PhoneNumberAuthHelper = owner.helper

        @JvmStatic
        fun setPhase(owner: OneKeyLoginManager, phase: Phase) {
            owner.phase = phase
        }

        /** 设置 view 的上外边距（px）。 */
        @JvmStatic
        fun setTopMargin(owner: OneKeyLoginManager, view: View, px: Int) {
            val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            lp.topMargin = px
            view.layoutParams = lp
        }
    }
}
