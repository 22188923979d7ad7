/*
 * Opens the two protocol pages the way a user does, from the footer links of MainActivity, and
 * checks what they show. open starts the home page, taps the given link and builds the
 * ProtocolTextActivity subclass named by the intent that the tap starts. The agreement test checks
 * only that a substantial amount of text was rendered. The privacy test taps the revoke entry and
 * confirms the dialog, then expects consent and login cleared and the page finishing.
 */
package com.evdator.english.applet.protocol

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.evdator.english.applet.core.PrivacyConsent
import com.tortator.applet.MainActivity
import com.tortator.applet.R
import com.tortator.applet.StandIn
import com.tortator.applet.find
import com.tortator.applet.logInForTest
import com.tortator.applet.texts
import login.LoginStorage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProtocolActivityTest {
    private val server = StandIn.server()

    private fun open(footerLink: Int): ProtocolTextActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.find<View>(footerLink).performClick()
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<ProtocolTextActivity>, intent).setup().get()
    }

    @Test
    fun userAgreementRendersItsText() {
        val page = open(R.id.tvAgreement)
        assertTrue(page is UserAgreementActivity)
        val shown = texts(page.find<LinearLayout>(R.id.llContent))
        // More than ten text views totalling over 2000 characters count as the agreement being
        // rendered.
        assertTrue(shown.size > 10 && shown.sumOf { it.length } > 2000)
    }

    @Test
    fun privacyPolicyRevokeClearsConsentAndLoginAndClosesTheApp() {
        // A login is set up first, so the revoke can be seen clearing it.
        logInForTest("13800000631")
        val page = open(R.id.tvProtocol)
        assertTrue(page is ProtocolActivity)
        val content = page.find<LinearLayout>(R.id.llContent)
        assertTrue(texts(content).first().isNotEmpty())
        // The revoke entry is found by its label among the direct children of llContent.
        val revoke = (0 until content.childCount).map { content.getChildAt(it) }
            .first { it is android.widget.TextView && it.text.toString() == "撤回隐私授权" }
        revoke.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Draining the looper lets the confirmed revoke finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PrivacyConsent.isAgreed())
        assertFalse(LoginStorage.isLoggedIn())
        assertTrue(page.isFinishing)
    }
}
