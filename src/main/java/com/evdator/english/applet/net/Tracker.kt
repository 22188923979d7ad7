/*
 * Sends user-operation events without waiting for them. track() checks privacy consent and login,
 * and reads the stored login info, on the caller's thread. It then launches the userTrack call in
 * a supervisor scope on the Main dispatcher that is not tied to any screen. A failure is logged
 * and never reaches the caller, and it does not cancel other launched events.
 */
package com.evdator.english.applet.net

import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.data.UserOperationLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import login.LoginStorage

object Tracker {
    const val OPEN_APP = "打开APP"
    const val CLOSE_APP = "关闭APP"
    const val PAGE_ENTER = "进入页面"
    const val PAGE_BACK = "点击返回按钮"
    const val CLICK = "点击按钮"

    private const val TAG = "Tracker"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + SlsLogger.coroutineHandler)

    @JvmStatic
    fun track(recordType: String?, desc: String) {
        if (!PrivacyConsent.isAgreed()) return
        if (!LoginStorage.isLoggedIn()) return
        val info = LoginStorage.loadLoginInfo()
        // Each call launches its own coroutine, so events are not ordered or batched.
        scope.launch {
            try {
                // A null openId, id or recordType is sent as an empty string. The call goes
                // straight to the ApiService, so request()'s retries, toasts and status handling
                // do not apply.
                RequestClient.getApiService().userTrack(UserOperationLog(openId = info.openId ?: "", recordType = recordType ?: "", userId = info.id ?: "", desc = desc))
            } catch (e: Throwable) {
                SlsLogger.logException(e, "postUserOperationLog 失败", "recordType" to recordType, "desc" to desc)
            }
        }
    }

    @JvmStatic
    fun trackClick(desc: String) {
        track(CLICK, desc)
    }
}
