package com.evdator.english.applet.net

import com.google.gson.JsonElement

/**
 * Generic API response wrapper.
 */
data class ApiResp(
    val status: String? = null,
    val errMsg: String? = null,
    val totalCount: Long? = null,
    val data: JsonElement? = null
)
