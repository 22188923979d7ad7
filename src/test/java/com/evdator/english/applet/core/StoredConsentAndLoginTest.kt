package com.evdator.english.applet.core

import android.content.Context
import com.google.gson.JsonObject
import login.LoginStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import android.security.keystore.KeyGenParameterSpec

@RunWith(RobolectricTestRunner::class)
class StoredConsentAndLoginTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun consentCountsOnlyForTheCurrentPolicyVersion() {
        PrivacyConsent.init(app)
        assertFalse(PrivacyConsent.isAgreed())
        PrivacyConsent.agree()
        assertTrue(PrivacyConsent.isAgreed())
        app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE).edit()
            .putInt("agreedPolicyVersion", PrivacyConsent.POLICY_VERSION - 1).commit()
        assertFalse(PrivacyConsent.isAgreed())
        PrivacyConsent.agree()
        PrivacyConsent.revoke()
        assertFalse(PrivacyConsent.isAgreed())
    }

    @Test
    fun loginIsStoredEncryptedMergedAndMigrated() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestKeyStoreProvider())
        LoginStorage.init(app)
        val prefs = app.getSharedPreferences("uni_storage", Context.MODE_PRIVATE)
        LoginStorage.saveLoginInfo(JsonObject().apply { addProperty("id", "7"); addProperty("mobile", "13900000000") })
        LoginStorage.saveLoginInfo(JsonObject().apply { addProperty("token", "secret-token") })
        val stored = prefs.getString("loginInfo", null)!!
        assertTrue(stored.startsWith("e1:") && !stored.contains("secret-token"))
        assertEquals("secret-token", LoginStorage.loadLoginInfo().token)
        assertTrue(LoginStorage.isLoggedIn())

        prefs.edit().putString("loginInfo", "{\"id\":\"8\",\"mobile\":\"13911111111\"}").commit()
        assertTrue(LoginStorage.isLoggedIn())
        assertTrue(prefs.getString("loginInfo", null)!!.startsWith("e1:"))

        prefs.edit().putString("loginInfo", stored.dropLast(4) + "AAAA").commit()
        assertFalse(LoginStorage.isLoggedIn())
    }
}

/** The device's AndroidKeyStore, which Robolectric lacks: AES keys kept in memory by alias. */
class TestKeyStoreProvider : Provider("AndroidKeyStore", "1", "test key store") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases() = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    companion object {
        val keys = HashMap<String, SecretKey>()
    }
}
