package com.evdator.english.applet.core

data class OssCredential(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    /** 凭证的过期时间戳（毫秒） */
    val expireAtMs: Long,
    /** 目标 Bucket 名 */
    val bucket: String,
    /** Endpoint URL（带 https://），如 "https://oss-cn-beijing.aliyuncs.com" */
    val endpoint: String,
    /** OSS key 前缀，如 "/user/feedback" */
    val keyPrefix: String
) {
    /**
     * 把 OSS Key 转成公网可访问 URL，virtual-hosted 风格：https://{bucket}.{endpoint-host}/{key}。
     */
    fun buildObjectUrl(key: String): String {
        val host = endpoint.substringAfter("://").trimEnd('/')
        // An IP endpoint is addressed path-style over its own scheme, as the SDK sends to it: {endpoint}/{bucket}/{key}.
        if (host.substringBefore(':').all { it.isDigit() || it == '.' }) return "${endpoint.trimEnd('/')}/$bucket/${key.trimStart('/')}"
        // Leading slashes on the key are stripped so exactly one slash follows the host.
        return "https://$bucket.$host/${key.trimStart('/')}"
    }

    override fun toString(): String =
        "Cred(accessKeyId=$accessKeyId, accessKeySecret=$accessKeySecret, securityToken=$securityToken, " +
                "expireAtMs=$expireAtMs, bucket=$bucket, endpoint=$endpoint, keyPrefix=$keyPrefix)"
}
