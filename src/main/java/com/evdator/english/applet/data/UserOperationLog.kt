/*
 * Immutable record pairing an open id, record type and user id with a description.
 */
package com.evdator.english.applet.data

data class UserOperationLog(
    val openId: String,
    val recordType: String,
    val userId: String,
    val desc: String
)
