/*
 * Runs a one-time set of integrity checks and caches the outcome as a SecurityReport. The checks
 * are the signing certificate's SHA-256, the debuggable flag, an attached or awaited debugger,
 * root traces on disk, emulator build properties, and hook libraries mapped into the process. The
 * guard that skips repeat runs is not synchronized, so concurrent first calls may each run the
 * checks, and the last write is kept. When the report shows tampering, root, an emulator or a
 * debugger, all six flags are sent in one SlsLogger event, and logging errors are swallowed.
 */
package com.evdator.english.applet.core

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Debug
import com.tortator.applet.App
import java.io.File
import java.security.MessageDigest

object EnvironmentChecker {
    // 同步执行环境检测，结果缓存后不再重复检测
    fun runEnvironmentChecks(app: App) {
        if (cached != null) return
        // If reading or hashing the signatures throws, the signature counts as valid.
        val sigValid = runCatching { signatureMatchesExpected(app) }.getOrDefault(true)
        val debuggable = (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        val debuggerAttached = Debug.isDebuggerConnected() || Debug.waitingForDebugger()
        val rooted = isRooted()
        val emulator = isEmulator()
        val hooked = isHookedByFramework()
        val report = SecurityReport(sigValid, debuggable, debuggerAttached, rooted, emulator, hooked)
        cached = report
        report.toString()
        if (report.isTampered || report.isRooted || report.isEmulator || report.isDebuggerAttached) {
            runCatching {
                SlsLogger.logInfo(
                    "message" to "env-check",
                    "sigValid" to report.isSignatureValid,
                    "debuggable" to report.isDebuggable,
                    "debugger" to report.isDebuggerAttached,
                    "rooted" to report.isRooted,
                    "emulator" to report.isEmulator,
                    "hooked" to report.isHooked
                )
            }
        }
    }

    // 期望的签名证书 SHA-256
    private const val EXPECTED_SIG_SHA256 =
        "00462ee8d275f8de6529b04a7afa6fe732adc4708ab9c6ce8955ddb75bced566"

    @Volatile private var cached: SecurityReport? = null

    // 支持多签名者；API 28+ 用 GET_SIGNING_CERTIFICATES，低版本回退到 GET_SIGNATURES
    private fun signatureMatchesExpected(app: App): Boolean {
        val pm = app.packageManager
        val signatures: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(app.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo = info.signingInfo ?: return false
            if (signingInfo.hasMultipleSigners()) signingInfo.apkContentsSigners
            else signingInfo.signingCertificateHistory
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
        }
        // One digest instance is reset per certificate. Each byte becomes two hex digits, and a
        // negative byte is formatted as unsigned, for example -1 gives "ff".
        val md = MessageDigest.getInstance("SHA-256")
        return signatures.any { sig ->
            md.reset()
            val digest = md.digest(sig.toByteArray())
            digest.joinToString("") { "%02x".format(it) }.equals(EXPECTED_SIG_SHA256, ignoreCase = true)
        }
    }

    /**
     * Any one su path, a "test-keys" build tag or a Magisk path is enough. A file check that
     * throws counts as absent.
     */
    private fun isRooted(): Boolean {
        if (SU_PATHS.any { runCatching { File(it).exists() }.getOrDefault(false) }) return true
        if ((Build.TAGS ?: "").contains("test-keys")) return true
        return MAGISK_PATHS.any { runCatching { File(it).exists() }.getOrDefault(false) }
    }

    private fun isEmulator(): Boolean {
        val fp = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val product = Build.PRODUCT ?: ""
        val hardware = Build.HARDWARE ?: ""
        val brand = Build.BRAND ?: ""
        // A fingerprint containing "test-keys" also counts here, so such builds are reported as
        // both rooted and emulator.
        return fp.startsWith("generic") || fp.contains("vbox") ||
            fp.contains("test-keys") || model.contains("Emulator") ||
            model.contains("Android SDK built for") || product.contains("sdk_gphone") ||
            product == "google_sdk" || product == "sdk" || hardware.contains("goldfish") ||
            hardware.contains("ranchu") || (brand.startsWith("generic") && Build.DEVICE.startsWith("generic"))
    }

    private fun isHookedByFramework(): Boolean {
        val maps = File("/proc/self/maps")
        // An unreadable maps file counts as not hooked.
        if (!maps.canRead()) return false
        return runCatching {
            val text = maps.inputStream().reader().use { it.readText() }
            HOOK_MARKERS.any { text.contains(it, ignoreCase = true) }
        }.getOrDefault(false)
    }

    private val SU_PATHS = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
        "/system/app/Superuser.apk", "/system/xbin/daemonsu",
        "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/system/sbin/su", "/vendor/bin/su"
    )
    private val MAGISK_PATHS = listOf("/sbin/.magisk", "/data/adb/magisk", "/data/adb/modules")

    /**
     * Matched case-insensitively anywhere in the maps text, so any mapped path containing one of
     * these words counts.
     */
    private val HOOK_MARKERS = listOf("frida", "xposed", "substrate", "libriru", "liblsp", "magisk")

    private const val TAG = "SecurityGuard"
}
