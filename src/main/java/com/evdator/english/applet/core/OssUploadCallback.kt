/*
 * Adapts the OSS SDK's asynchronous put-object callback to a suspended coroutine. Success resumes
 * the continuation with the result. Failure sorts the error into an auth, network or service
 * message, logs the details through `SlsLogger`, and resumes with `OssUploader.UploadException`
 * wrapping the SDK exception. Both paths do nothing once the continuation is no longer active.
 */
package com.evdator.english.applet.core

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OssUploadCallback(
        private val cont: CancellableContinuation<PutObjectResult>,
        private val key: String,
        private val bucket: String,
        private val file: File
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(req: PutObjectRequest, result: PutObjectResult) {
        // Skips resuming if the coroutine was cancelled or already completed.
        if (cont.isActive) cont.resume(result)
    }

    override fun onFailure(
            req: PutObjectRequest,
            clientExc: ClientException?,
            serviceExc: ServiceException?
    ) {
        if (!cont.isActive) return
        // 403 或错误码含 Token / AccessDenied / InvalidAccessKeyId 视为鉴权失败
        val isAuthError = serviceExc?.let {
            // Example: status 403, or an error code such as "SecurityTokenExpired", which contains
            // "Token", counts as an auth failure; a null service exception never does.
            it.statusCode == 403 ||
                    (it.errorCode?.contains(
                            "Token",
                            ignoreCase = true
                    ) == true) ||
                    (it.errorCode?.contains(
                            "AccessDenied",
                            ignoreCase = true
                    ) == true) ||
                    (it.errorCode?.contains(
                            "InvalidAccessKeyId",
                            ignoreCase = true
                    ) == true)
        } == true
        // Auth failure takes precedence, then any client (network) exception, then the service
        // error code.
        val msg = when {
            isAuthError -> "上传鉴权失败"
            clientExc != null -> "网络异常，上传失败"
            else -> "上传失败(${serviceExc?.errorCode ?: "unknown"})"
        }
        // Logs the service error code when present, otherwise the client exception message.
        val errMsg = serviceExc?.errorCode ?: clientExc?.message.orEmpty()
        SlsLogger.logError(
                "message" to "反馈附件上传失败",
                "url" to "oss://$bucket/$key",
                "method" to "PUT",
                "statusCode" to (serviceExc?.statusCode ?: 0),
                "errMsg" to errMsg,
                "requestId" to (serviceExc?.requestId ?: ""),
                "fileSize" to file.length(),
                "authError" to isAuthError
        )
        // When both exceptions are set, the client exception becomes the cause.
        val cause: Exception? = clientExc ?: serviceExc
        cont.resumeWithException(OssUploader.UploadException(msg, cause))
    }
}
