/*
 * Checks a server-reported version and, when it is newer than the installed versionName, shows an
 * update dialog whose positive button passes the response data to UpdateClickListener. The
 * download path runs in a coroutine. downloadFile streams the APK to a fixed file and updates
 * LoadingDialog on the main thread. verifyApk checks the hash and signatures on the IO dispatcher.
 * downloadApk then requires install permission and opens the system installer through a
 * FileProvider URI. Request, download and install failures are caught and end in a toast or a
 * silent return.
 */
package com.evdator.english.applet.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

internal object AppUpdate {
    /** 拉取最新版本,若高于当前则弹窗更新。 */
    fun check(activity: Activity, scope: CoroutineScope) {
        scope.launch {
            // A thrown request error, a non-"ok" status, or data that is not a JsonObject ends the
            // check with no dialog.
            val data = runCatching {
                val resp = RequestClient.getApiService().appVersion()
                val body = resp.body()
                if (body?.status == "ok") body.data else null
            }.getOrNull() as? JsonObject ?: return@launch

            val latest = AppUpdater.getJsonStringOrEmpty(data, "version")
            if (latest.isEmpty()) return@launch
            // A failed lookup or a null versionName gives "0", so any remote version with a
            // positive numeric segment prompts an update.
            val current = runCatching {
                activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "0"
            }.getOrDefault("0")
            if (!versionLess(current, latest)) return@launch

            // A missing key or JsonNull means not forced. A value that cannot be read as a boolean
            // falls back to comparing its string form with "true".
            val force = data["force"].takeIf { it !is JsonNull }?.let { element ->
                runCatching { element.asBoolean }.getOrElse { element.asString == "true" }
            } ?: false
            val remark = AppUpdater.getJsonStringOrEmpty(data, "remark")
            val androidUrl = AppUpdater.getJsonStringOrEmpty(data, "androidUrl")

            // 直接填写对话框参数：消息、可取消、确定/取消按钮
            val builder = AlertDialog.Builder(activity).setTitle("发现新版本")
            builder.setMessage(remark)
            // A forced update cannot be dismissed and gets no cancel button.
            builder.setCancelable(!force)
            builder.setPositiveButton("立即更新", UpdateClickListener(androidUrl, activity, scope, data))
            if (!force) {
                builder.setNegativeButton("取消", null)
            }
            builder.show()
        }
    }

    /** latest 某段大于 current 对应段则返回 true（即触发更新弹窗）;某段更小则返回 false。 */
    private fun versionLess(current: String, latest: String): Boolean {
        // Non-numeric segments and missing current segments count as 0. For current "1.2.9" and
        // latest "1.10", the lists are [1,2,9] and [1,10], and 10 > 2 at index 1 returns true.
        val r = latest.split(".").map { it.toIntOrNull() ?: 0 }
        val l = current.split(".").map { it.toIntOrNull() ?: 0 }
        // Only the latest version's segments are walked, so current "1.2.1" against latest "1.2"
        // ends equal and returns false.
        for (i in r.indices) {
            val rv = r[i]
            val lv = l.getOrElse(i) { 0 }
            if (rv > lv) return true
            if (rv < lv) return false
        }
        return false
    }

    /** Starts [downloadApk] on [scope] (the update dialog's positive button). */
    @JvmStatic
    fun launchDownload(scope: CoroutineScope, activity: Activity, url: String, expectedSha: String) {
        // Returns at once; cancelling scope cancels the download and install steps.
        scope.launch { downloadApk(activity, url, expectedSha) }
    }

    /** 下载 APK → SHA-256 与签名校验 → 安装权限 → FileProvider 安装。 */
    suspend fun downloadApk(activity: Activity, url: String, expectedSha: String) {
        val file = runCatching { withContext(Dispatchers.IO) { downloadFile(activity, url) } }.getOrNull()
        // Dismissed whether the download succeeded or threw.
        LoadingDialog.dismiss()
        if (file == null || !file.exists()) {
            UniToastHelper.show(activity, "下载失败")
            return
        }
        val ok = withContext(Dispatchers.IO) { verifyApk(activity, file, expectedSha) }
        if (!ok) {
            runCatching { file.delete() }
            UniToastHelper.show(activity, "更新包校验失败，已取消安装")
            return
        }
        // 需要「安装未知应用」权限，否则引导用户开启后重试
        if (!activity.packageManager.canRequestPackageInstalls()) {
            UniToastHelper.show(activity, "请允许安装未知来源应用后重试")
            runCatching {
                activity.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:${activity.packageName}")
                    )
                )
            }
            // The user must start the update again after granting the permission.
            return
        }
        val uri = runCatching {
            // Throws unless the authority matches a FileProvider declared for this package that
            // covers the file's directory; the toast below then reports it.
            FileProvider.getUriForFile(
                activity, "${activity.packageName}.fileprovider", file
            )
        }.getOrNull()
        if (uri == null) {
            UniToastHelper.show(activity, "安装失败")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        runCatching { activity.startActivity(intent) }.onFailure {
            UniToastHelper.show(activity, "安装失败")
        }
    }

    /** 下载 APK 到应用外部私有目录(不可用时为缓存目录),并显示下载进度。 */
    private suspend fun downloadFile(activity: Activity, url: String): File {
        // The file name is fixed, so each download replaces the previous one.
        val dir = activity.getExternalFilesDir("apk") ?: activity.cacheDir
        val file = File(dir, "update.apk")
        if (file.exists()) file.delete()
        // execute blocks the thread, which is why downloadApk calls this on Dispatchers.IO.
        val response = AppUpdater.downloadHttp.newCall(Request.Builder().url(url).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IllegalStateException("HTTP ${response.code}")
        }
        val body = response.body ?: throw IllegalStateException("空响应体")
        // This is -1 when the length is unknown, and no progress is shown then.
        val total = body.contentLength()
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8 * 1024)
                var written = 0L
                var lastPercent = 0
                while (true) {
                    val read = input.read(buffer)
                    if (read <= 0) break
                    output.write(buffer, 0, read)
                    written += read
                    if (total > 0) {
                        // Integer division: for total 2,000,000 and 8,192 bytes written, percent
                        // is 0. The dialog refreshes only when the whole percent changes.
                        val percent = (written * 100 / total).toInt()
                        if (percent != lastPercent) {
                            lastPercent = percent
                            withContext(Dispatchers.Main) {
                                LoadingDialog.show(activity, "下载中 $percent%")
                            }
                        }
                    }
                }
            }
        }
        return file
    }

    /** 校验下载完成的 APK:
     *  - 若给出 expectedSha,文件的 SHA-256 须与之一致(忽略大小写);
     *  - 下载包的签名须与当前已安装版本的签名有交集。
     *  任一不满足即返回 false,由调用方删除文件并中止安装。 */
    private fun verifyApk(activity: Activity, file: File, expectedSha: String): Boolean {
        // 1) SHA-256
        if (expectedSha.isNotEmpty()) {
            // A hashing error counts as a mismatch.
            val actual = runCatching { AppUpdater.fileSha256(file) }.getOrElse { return false }
            if (!actual.equals(expectedSha, ignoreCase = true)) return false
        }
        // 2) 签名一致性
        return runCatching {
            // The null-path call gives the installed set and the file-path call gives the
            // downloaded set. An empty set or any exception rejects the file.
            val installed = AppUpdater.getSignatureHashes(activity, null)
            val downloaded = AppUpdater.getSignatureHashes(activity, file.absolutePath)
            installed.isNotEmpty() && downloaded.isNotEmpty() && downloaded.any { it in installed }
        }.getOrDefault(false)
    }

}
