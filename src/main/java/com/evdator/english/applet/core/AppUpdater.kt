/*
 * Holds the update-check entry point and helpers for it. A one-time guard launches AppUpdate.check
 * in the caller's scope, and a lazily built OkHttpClient serves downloads. Two helpers compute
 * SHA-256 digests, one of a file and one of app signing certificates, and both print each byte as
 * two lowercase hex digits.
 */
package com.evdator.english.applet.core

import android.app.Activity
import android.os.Build
import android.content.pm.PackageManager
import android.content.pm.Signature
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.io.File
import java.security.MessageDigest

object AppUpdater {

    private const val TAG = "AppUpdate"
    /**
     * Set before the launch and never cleared here, so only the first call in a process runs
     * AppUpdate.check.
     */
    private var checked = false
    internal val downloadHttp by lazy { HttpClientProvider(0).invoke() as OkHttpClient }

    fun startUpdateCheck(activity: Activity, scope: CoroutineScope) {
        if (checked) return
        checked = true
        scope.launch {
            AppUpdate.check(activity, scope)
        }
    }

    // -------------------- 工具函数 --------------------

    @JvmStatic
    fun getJsonStringOrEmpty(json: JsonObject, key: String): String {
        val el = json.get(key)
        // A missing key and a JSON null both give "", for example {"a":null} with key "a".
        return if (el == null || el.isJsonNull) "" else el.asString.orEmpty()
    }

    fun fileSha256(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { gis ->
            val buf = ByteArray(65536)
            var n: Int
            // read returns -1 at end of file, which ends the loop; chunks of up to 64 KiB keep
            // memory flat for large files.
            while (gis.read(buf).also { n = it } > 0) md.update(buf, 0, n)
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    fun getSignatureHashes(activity: Activity, apkPath: String?): Set<String> {
        val pm = activity.packageManager
        val signers: Array<Signature> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null apkPath means the installed app itself; otherwise the signers are read from
            // the APK archive at that path.
            val pi = if (apkPath == null)
                pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            else
                @Suppress("DEPRECATION")
                pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES)
            // Missing package info or signing info yields an empty set.
            val info = pi?.signingInfo ?: return emptySet()
            // With several signers, all current signers are hashed; with one, its rotation history
            // is hashed, so past certificates are included too.
            if (info.hasMultipleSigners()) info.apkContentsSigners
            else info.signingCertificateHistory
        } else {
            @Suppress("DEPRECATION")
            val pi = if (apkPath == null)
                pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
            else
                pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            pi?.signatures ?: return emptySet()
        }
        val md = MessageDigest.getInstance("SHA-256")
        return signers.map { sig ->
            md.reset()
            md.digest(sig.toByteArray()).joinToString("") { "%02x".format(it) }
        }.toSet()
    }
}
