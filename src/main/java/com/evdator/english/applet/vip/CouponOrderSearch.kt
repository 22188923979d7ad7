/*
 * Submits an order-number code through RequestClient, then stores it under "aCode" and opens the
 * questionnaire, tracking a failure if any step throws.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import login.LoginStorage

suspend fun VipModalDialog.CouponOrderSearch(
    code: String
) {
    val error = kotlin.runCatching {
        RequestClient.request(activity) { CouponOrderRequest(code) }
        LoginStorage.putString("aCode", code)
        openQuestionnaire(code)
    }.exceptionOrNull() != null
    if (error) {
        Tracker.track("核销失败", "订单号")
    }
}
