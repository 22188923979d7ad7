package com.evdator.english.applet.core

import login.LoginStorage
import java.util.Calendar

/**
 * A small key/value store whose entries expire after a time to live (in seconds), kept in
 * LoginStorage. Used for daily counters and daily reward flags that reset at midnight.
 */
object ExpiringCache {

    private const val EXPIRE_SUFFIX = "_expireAt"

    @JvmStatic
    fun put(key: String, value: String, ttl: Long) {
        LoginStorage.putString(key, value)
        LoginStorage.putString(key + EXPIRE_SUFFIX, (System.currentTimeMillis() + ttl * 1000).toString())
    }

    /** The stored value, or null when it was never set or has expired (an expired entry is removed). */
    @JvmStatic
    fun get(key: String): String? {
        val expireAt = LoginStorage.getString(key + EXPIRE_SUFFIX)?.toLongOrNull() ?: return null
        if (System.currentTimeMillis() >= expireAt) {
            LoginStorage.remove(key)
            LoginStorage.remove(key + EXPIRE_SUFFIX)
            return null
        }
        return LoginStorage.getString(key)
    }

    /** Seconds from now to the coming local midnight, at least 1. */
    @JvmStatic
    fun secondsUntilTomorrow(): Long {
        val midnight = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return maxOf(1L, (midnight.timeInMillis - System.currentTimeMillis()) / 1000)
    }
}
