/*
 * Encrypts strings with AES-GCM under a key kept in the Android keystore, creating that key on
 * first use. Each call builds a new cipher and lets the keystore pick the IV. The IV is packed
 * ahead of the ciphertext, so one string carries everything needed to decrypt.
 */
package com.evdator.english.applet.core

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

// AES-256/GCM encryption with a key held in AndroidKeyStore. Output is "e1:" followed by
// Base64 of IV + ciphertext; on any failure the input is returned unchanged.
object CryptoBox {
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "ciyn_data_key_v1"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val TAG = "CryptoBox"
    private const val PREFIX = "e1:"
    private const val TAG_BITS = 128
    private const val IV_LEN = 12

    /**
     * Looked up on every access. An entry already under the alias is reused; otherwise a 256-bit
     * GCM key without padding is generated, and the keystore stores it under that alias.
     */
    val secretKey: SecretKey
        get() {
            val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
            (ks.getEntry(KEY_ALIAS, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
            val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
            generator.init(
                KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build()
            )
            return generator.generateKey()
        }

    fun encrypt(str: String): String = try {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // The IV comes from the keystore at init and differs on each call. It must be kept with
        // the output, or the text cannot be decrypted.
        val iv = cipher.iv
        // The output includes a 128-bit authentication tag. For example, a 5-byte input gives 21
        // bytes, and with a 12-byte IV the combined array holds 33 bytes.
        val ciphertext = cipher.doFinal(str.toByteArray(Charsets.UTF_8))
        val combined = ByteArray(iv.size + ciphertext.size).also {
            System.arraycopy(iv, 0, it, 0, iv.size)
            System.arraycopy(ciphertext, 0, it, iv.size, ciphertext.size)
        }
        // NO_WRAP keeps the result on one line with no newline characters.
        PREFIX + Base64.encodeToString(combined, Base64.NO_WRAP)
    } catch (e: Throwable) {
        // Do NOT log str / ciphertext (sensitive). str is returned unchanged on failure.
        str
    }

}
