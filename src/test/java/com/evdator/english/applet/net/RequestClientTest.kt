/*
 * Calls RequestClient and QuizClient directly against the StandIn server. The first test builds a
 * real login from an SMS code read back from the server and shows an authenticated request
 * succeeding. It then swaps in a bad token and expects a BizException, a cleared login and a start
 * of LoginActivity. The second test asks for a quiz that does not exist and polls the on-disk
 * error log until the server's error is recorded.
 */
package com.evdator.english.applet.net

import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.core.PrivacyConsent
import com.evdator.english.applet.login.LoginActivity
import com.google.gson.JsonObject
import com.tortator.applet.App
import com.tortator.applet.StandIn
import com.tortator.applet.idleUntil
import com.tortator.applet.logInForTest
import java.io.File
import kotlinx.coroutines.runBlocking
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestClientTest {
    private val server = StandIn.server()

    @Test
    fun loginTokenIsAcceptedAndABadTokenDropsTheLogin() = runBlocking {
        PrivacyConsent.agree()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val phone = "13912345678"
        RequestClient.request(activity) { sendSmsCode(phone) }
        val body = JsonObject().apply {
            addProperty("mobile", phone)
            addProperty("code", server.lastSmsCode(phone))
        }
        val login = RequestClient.request(activity) { smsLogin(body) }!!.asJsonObject
        // Saving the response is what makes isLoggedIn true and supplies the token for the
        // following requests.
        LoginStorage.saveLoginInfo(login)
        assertTrue(LoginStorage.isLoggedIn())
        // With a book chosen, no earlier test's leftover home load finds the book missing and rewrites the login.
        RequestClient.request(activity) { saveBook("b1") }

        val state = RequestClient.request(activity) { couponStatus() }!!.asJsonObject
        // A fresh account is expected to report coupon state none.
        assertEquals("none", state.get("state").asString)

        LoginStorage.saveLoginInfo(JsonObject().apply { addProperty("token", "not-a-token") })
        try {
            RequestClient.request(activity) { couponStatus() }
            fail("a bad token must not be accepted")
        } catch (e: RequestClient.BizException) {
            assertEquals("InvalidToken", e.bizMessage)
            assertFalse(LoginStorage.isLoggedIn())
            assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun quizServerErrorsAreLoggedWithTheirStatus() {
        logInForTest("13912345679", paid = true, book = "b1")
        val app = RuntimeEnvironment.getApplication() as App
        app.initAfterConsent() // logging starts once consent is given
        // An unknown selection makes fetchQuiz return null rather than throw.
        runBlocking { assertNull(QuizClient.fetchQuiz("no-such-selection", "b1")) }
        val errors = File(app.filesDir, "sls/API-ERROR.dat")
        // The check polls because the entry may not be on disk yet when fetchQuiz returns; it
        // needs both the quiz-service message and the server's selection_not_found code.
        idleUntil { errors.exists() && errors.readText().let { it.contains("知识点服务报错") && it.contains("selection_not_found") } }
    }
}
