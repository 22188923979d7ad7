package com.evdator.english.applet.core

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Uploads files to OSS using the credential from [OssCredentialProvider].
 * An upload that fails with an authorization (`鉴权`) error is retried once
 * after forcing the credential to refresh.
 */
object OssUploader {

    private const val TAG = "OssUploader"

    /**
     * Lazily created, shared OSS client.
     */
    @Volatile
    private var client: OSS? = null

    /**
     * Uploads [audio] under the credential's key prefix and returns the
     * object's URL.
     *
     * @param context Android context used to create the OSS client.
     * @param audio local file to upload.
     * @param key object name inside the credential's key prefix.
     * @param ext file extension appended to the object name.
     * @param callback receives upload progress.
     */
    suspend fun upload(
        context: Context,
        audio: File,
        key: String,
        ext: String,
        callback: (Int) -> Unit,
    ): String {
        val cred = OssCredentialProvider.getCredential()
            ?: throw createAuthException(audio)

        val uploadKey = buildUploadPath(key, ext)
        return try {
            putObject(context, audio, cred.bucket, uploadKey, callback)
            cred.buildObjectUrl(uploadKey)
        } catch (e: UploadException) {
            // Only messages containing 鉴权 get a retry. Any failure on the second attempt
            // propagates, so there is at most one retry.
            if (e.message?.contains("鉴权") != true) throw e
            // Force-refresh ⇒ one more attempt.
            OssCredentialProvider.expireNow()
            client?.updateCredentialProvider(OssFederationTokenProvider())
            val cred2 = OssCredentialProvider.getCredential()
                ?: throw createAuthException(audio)
            // The path is rebuilt because buildUploadPath reads the prefix from the refreshed
            // credential.
            val uploadKey = buildUploadPath(key, ext)
            putObject(context, audio, cred2.bucket, uploadKey, callback)
            cred2.buildObjectUrl(uploadKey)
        }
    }

    private suspend fun putObject(
        context: Context,
        audio: File,
        bucket: String,
        uploadKey: String,
        callback: (Int) -> Unit,
    ): PutObjectResult = suspendCancellableCoroutine { cont ->
        val request = PutObjectRequest(
            bucket,
            uploadKey,
            audio.absolutePath,
        )
        request.progressCallback = ProgressReporter(callback)

        // Double-checked locking on the @Volatile field creates the client once. Later calls reuse
        // the first caller's application context and configuration.
        val ossClient = client ?: synchronized(this) {
            client ?: run {
                val conf = ClientConfiguration().apply {
                    // Values are in milliseconds: 15 s to connect and 30 s per socket read or
                    // write.
                    connectionTimeout = 15 * 1_000
                    socketTimeout = 30 * 1_000
                    maxConcurrentRequest = 2
                    maxErrorRetry = 2
                }
                OSSClient(
                    context.applicationContext,
                    // The endpoint the credential names (the backend's setting), the public one by default.
                    OssCredentialProvider.getCredential()?.endpoint ?: "https://oss-cn-beijing.aliyuncs.com",
                    OssFederationTokenProvider(),
                    conf,
                ).also { client = it }
            }
        }
        val task = ossClient.asyncPutObject(
            request,
            OssUploadCallback(cont, uploadKey, bucket, audio),
        )
        // Cancel the SDK task when the coroutine is cancelled.
        cont.invokeOnCancellation {
            // Without this, a cancelled upload would keep running and could call back into a
            // finished continuation.
            task.cancel()
        }
    }

    fun buildUploadPath(key: String, ext: String): String {
        // With no credential, the fallback prefix applies. Slashes are trimmed: "/user/feedback",
        // key "a1", ext "m4a" gives "user/feedback/a1.m4a".
        val prefix = OssCredentialProvider.getCredential()?.keyPrefix ?: "/user/feedback"
        val dir = prefix.trim('/')
        return "$dir/$key.$ext"
    }

    fun createAuthException(audio: File): UploadException {
        // Every credential failure is logged, including the one on the retry path.
        SlsLogger.logError(
            "message" to "反馈附件上传失败",
            "errMsg" to "获取上传凭证失败",
            "fileSize" to audio.length(),
        )
        return UploadException("获取上传凭证失败")
    }

    /**
     * Upload failure; its message decides whether [upload] retries with a
     * refreshed credential.
     */
    class UploadException(message: String, cause: Throwable? = null) :
        Exception(message, cause)
}
