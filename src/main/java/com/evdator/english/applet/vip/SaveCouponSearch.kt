/*
 * Wraps an authorization code in a JSON body under "coupon", submits it, then stores the code and
 * opens the questionnaire.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonObject
import login.LoginStorage

suspend fun VipModalDialog.SaveCouponSearch(
    code: String
) {
    val error = kotlin.runCatching {
        val req = JsonObject()
        req.addProperty("coupon", code)
        RequestClient.request(activity) { SaveCouponRequest(req) }
        LoginStorage.putString("aCode", code)
        openQuestionnaire(code)
    }.exceptionOrNull() != null
    // Fires for a failure at any step above.
    if (error) {
        Tracker.track("核销失败", "授权码")
    }
}
