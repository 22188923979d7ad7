/*
 * Provides an in-memory AES key store registered under the AndroidKeyStore provider name, made of
 * a KeyStoreSpi and an AES KeyGeneratorSpi. Both share the companion's keys map: Generator puts
 * each new key under the alias read from its init spec, and Store reads, lists and deletes keys by
 * that alias. Generator must be initialised with a spec before generateKey, otherwise the key goes
 * under the alias's initial value. Load and store do nothing, so keys last only as long as the
 * loaded class.
 */
package com.tortator.applet

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's AndroidKeyStore, which Robolectric lacks: AES keys kept in memory by alias, so that LoginStorage keeps
 * its login encrypted as on a device. Installed once per JVM with the stand-in; it reads the key spec's alias by
 * reflection, as each Robolectric sandbox has its own copy of the android classes.
 */
class TestKeyStoreProvider : Provider("AndroidKeyStore", "1", "test key store") {
    init {
        // JCA creates these classes reflectively from their names, so they stay nested classes
        // with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        /**
         * Only secret keys are accepted; any other Key fails the cast with ClassCastException.
         */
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
        /**
         * Wraps the stored key as a SecretKeyEntry; an unknown alias gives null.
         */
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Reads the alias by reflection rather than a cast, as the spec's class may come from
            // another class loader; a null spec throws.
            alias = params!!.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Makes a 256-bit key from 32 random bytes and replaces any earlier key under the same
         * alias.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    companion object {
        /**
         * Shared by every Store and Generator instance loaded with this class.
         */
        val keys = HashMap<String, SecretKey>()
    }
}
