package com.tortator.applet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.core.UniToast
import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import login.LoginStorage
import org.robolectric.Robolectric

/** Agrees to the privacy policy and logs [phone] in on the stand-in (sms/code, sms/login), as LoginActivity does; with [book] chosen; returns the login data. */
fun logInForTest(phone: String, paid: Boolean = false, book: String? = null): JsonObject = runBlocking {
    PrivacyConsent.agree()
    val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    RequestClient.request(a) { sendSmsCode(phone) }
    val body = JsonObject().apply { addProperty("mobile", phone); addProperty("code", StandIn.server().lastSmsCode(phone)) }
    val login = RequestClient.request(a) { smsLogin(body) }!!.asJsonObject
    LoginStorage.saveLoginInfo(login)
    if (paid) StandIn.server().setPaidForTest(phone, true)
    if (book != null) RequestClient.request(a) { saveBook(book) }
    login
}

/** The text of the in-window toast (UniToastHelper) the activity shows, or null. */
fun toastText(activity: Activity): String? = findToast(activity.find(android.R.id.content))

fun <T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
fun <T : View> android.app.Dialog.find(id: Int): T = findViewById<T>(id)!!

private fun findToast(v: View): String? = when {
    v is UniToast -> texts(v).joinToString("")
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findToast(v.getChildAt(it)) }
    else -> null
}

/** The non-blank texts shown under [v], in order. */
fun texts(v: View): List<String> = when {
    v is android.widget.TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
