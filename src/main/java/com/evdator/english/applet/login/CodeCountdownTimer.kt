/*
 * Runs a 30-second countdown with 1-second ticks on the get-code button, then restores its
 * original label.
 */
package com.evdator.english.applet.login

import android.os.CountDownTimer
import com.tortator.applet.R

internal class CodeCountdownTimer(private val activity: LoginActivity) : CountDownTimer(30000L, 1000L) {
    override fun onFinish() = activity.setCodeBtn(activity.getString(R.string.login_get_code), false)
    override fun onTick(millisUntilFinished: Long) {
        val sec = (millisUntilFinished / 1000).toInt()
        // For example, 9500 ms left gives 9, shown as "09".
        val pad = if (sec < 10) "0$sec" else sec.toString()
        activity.setCodeBtn("重新获取$pad", true)
    }
}
