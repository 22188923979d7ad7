/*
 * Holds one set of temporary keys with its expiry and log destination. withExpiry returns a copy
 * with only the expiry changed. toLogTarget joins endpoint, project and logstore with "|", for
 * example "e|p|l".
 */
package com.evdator.english.applet.core

data class StsCredential(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expireAtMs: Long,
    val endpoint: String,
    val project: String,
    val logstore: String
) {
    fun toLogTarget(): String =
        "${endpoint}|$project|$logstore"

    fun withExpiry(expireAtMs: Long): StsCredential = copy(expireAtMs = expireAtMs)

    override fun toString(): String =
        "Cred(accessKeyId=$accessKeyId, accessKeySecret=$accessKeySecret, securityToken=$securityToken, " +
            "expireAtMs=$expireAtMs, endpoint=$endpoint, project=$project, logstore=$logstore)"
}
