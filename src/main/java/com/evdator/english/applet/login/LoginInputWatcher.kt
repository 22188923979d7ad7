/*
 * Submits the login automatically once the mobile number and the verification code both match
 * their patterns and the code reaches the accepted form.
 */
package com.evdator.english.applet.login

import android.text.Editable
import android.text.TextWatcher

internal class LoginInputWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val mobile = activity.binding.etMobile.text.toString()
        // The watched text is the code; the mobile number is read from its own field.
        val code = s?.toString().orEmpty()
        if (mobile.isEmpty() || code.isEmpty()) return
        if (!LoginActivity.MOBILE_REGEX.matches(mobile) || !LoginActivity.CODE_REGEX.matches(code)) return
        // Number 13300000000 submits only with code 000000; any other number submits once the code
        // has 4 characters.
        if (mobile == "13300000000") { if (code == "000000") activity.doLogin() } else if (code.length == 4) activity.doLogin()
    }
}
