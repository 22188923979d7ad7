package com.evdator.english.applet.core

import android.content.Context
import android.content.SharedPreferences
import android.app.Application
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

// Privacy policy consent, stored as the agreed policy version; it counts only when the
// stored version is at least POLICY_VERSION.
object PrivacyConsent {
    private const val SP_NAME = "privacy_consent"
    private const val KEY_VERSION = "agreedPolicyVersion"
    const val POLICY_VERSION = 5

    /**
     * init must run before any other member is used, or this lateinit access throws.
     */
    private lateinit var sp: SharedPreferences

    /**
     * A missing key reads as 0. Raising POLICY_VERSION makes older agreements count as not agreed.
     */
    @JvmStatic
    fun isAgreed(): Boolean = sp.getInt(KEY_VERSION, 0) >= POLICY_VERSION

    private val _agreeFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Emits each time the user agrees. */
    val agreeFlow: SharedFlow<Unit> = _agreeFlow

    fun init(app: Application) {
        sp = app.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun agree() {
        sp.edit().putInt(KEY_VERSION, POLICY_VERSION).apply()
        _agreeFlow.tryEmit(Unit)
    }

    fun revoke() {
        sp.edit().remove(KEY_VERSION).apply()
    }
}
