/*
 * Restarts the task at LoginActivity, clearing the back stack. It passes the redirect class name
 * and the caller's extras along so the flow can continue there afterwards.
 */
package com.evdator.english.applet.login

import android.app.Activity
import android.content.Intent

fun startLogin(activity: Activity, redirect: Class<*>?) {
    val intent = Intent(activity, LoginActivity::class.java)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    if (redirect != null) {
        intent.putExtra("redirect", redirect.name)
        activity.intent?.extras?.let { intent.putExtra("redirect_args", it) }
    }
    activity.startActivity(intent)
}
