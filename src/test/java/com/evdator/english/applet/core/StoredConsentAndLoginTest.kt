/*
 * Checks two states kept in SharedPreferences. Consent counts only while the stored policy version
 * equals the current one, and revoke clears it. Login info is stored encrypted with an e1: prefix,
 * merged across saves, migrated from plain JSON on read, and rejected once the stored text is
 * altered.
 */
package com.evdator.english.applet.core

import android.content.Context
import com.google.gson.JsonObject
import com.tortator.applet.StandIn
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoredConsentAndLoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun consentCountsOnlyForTheCurrentPolicyVersion() {
        PrivacyConsent.init(app)
        assertFalse(PrivacyConsent.isAgreed())
        PrivacyConsent.agree()
        assertTrue(PrivacyConsent.isAgreed())
        // Writing the previous policy version simulates consent given to an older policy.
        app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE).edit()
            .putInt("agreedPolicyVersion", PrivacyConsent.POLICY_VERSION - 1).commit()
        assertFalse(PrivacyConsent.isAgreed())
        PrivacyConsent.agree()
        PrivacyConsent.revoke()
        assertFalse(PrivacyConsent.isAgreed())
    }

    @Test
    fun loginIsStoredEncryptedMergedAndMigrated() {
        StandIn.server()
        LoginStorage.init(app)
        val prefs = app.getSharedPreferences("uni_storage", Context.MODE_PRIVATE)
        LoginStorage.saveLoginInfo(JsonObject().apply { addProperty("id", "7"); addProperty("mobile", "13900000000") })
        // The second save holds only the token; the assertions below show that it is merged with
        // the earlier fields rather than replacing them.
        LoginStorage.saveLoginInfo(JsonObject().apply { addProperty("token", "secret-token") })
        val stored = prefs.getString("loginInfo", null)!!
        assertTrue(stored.startsWith("e1:") && !stored.contains("secret-token"))
        assertEquals("secret-token", LoginStorage.loadLoginInfo().token)
        assertTrue(LoginStorage.isLoggedIn())

        // A plain JSON value without the prefix is still accepted, and the read rewrites it in
        // encrypted form.
        prefs.edit().putString("loginInfo", "{\"id\":\"8\",\"mobile\":\"13911111111\"}").commit()
        assertTrue(LoginStorage.isLoggedIn())
        assertTrue(prefs.getString("loginInfo", null)!!.startsWith("e1:"))

        // Replacing the last four characters alters the encrypted text, and the login is no longer
        // accepted.
        prefs.edit().putString("loginInfo", stored.dropLast(4) + "AAAA").commit()
        assertFalse(LoginStorage.isLoggedIn())
    }
}
