/*
 * Verifies a data code, then stores it, tracks a click and opens the questionnaire, and tracks a
 * failure instead if any step throws.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import login.LoginStorage

suspend fun VipModalDialog.VerifyDataCodeSearch(
    code: String
) {
    val error = kotlin.runCatching {
        RequestClient.request(activity) { VerifyDataCodeRequest(code) }
        LoginStorage.putString("aCode", code)
        Tracker.trackClick("核销体验码")
        openQuestionnaire(code)
    }.exceptionOrNull() != null
    if (error) {
        Tracker.track("核销失败", "体验码")
    }
}
