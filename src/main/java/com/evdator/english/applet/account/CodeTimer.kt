/*
 * Counts down sixty seconds in one-second ticks, showing the remaining seconds on the activity's
 * code button and restoring the get-code label when finished.
 */
package com.evdator.english.applet.account

import android.os.CountDownTimer
import com.tortator.applet.AppStrings

class CodeTimer(private val activity: DeleteAccountActivity) : CountDownTimer(60 * 1000, 1000) {
    override fun onFinish() {
        val buttonText = activity.getString(AppStrings.login_get_code)
        activity.setCodeBtn(buttonText, false)

    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,400 ms left gives 59.
        val onTick = (millisUntilFinished / 1000).toInt()
        // Pads single digits, so 9 becomes "09".
        val buttonText = "${if (onTick < 10) "0$onTick" else "$onTick"}"
        activity.setCodeBtn("重新获取$buttonText", true)
    }
}
