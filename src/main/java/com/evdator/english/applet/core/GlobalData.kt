package com.evdator.english.applet.core

import android.app.Activity
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Global helpers for fetching remote JSON config and posting code records.
 */
object GlobalData {

    private val httpClient = OkHttpClient()

    /**
     * Fetches a JSON config file at [path] and parses it into a [JsonObject].
     *
     * Throws an [IOException] when the response code is not 2xx.
     */
    suspend fun getJsonConfig(path: String): JsonObject = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(AppEnvironment.buildUrl(path))
            .method("GET", null)
            .build()
        // use closes the response on every path, including the non-2xx throw.
        httpClient.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) {
                throw IOException("拉取配置失败 code=${resp.code} path=$path")
            }
            // An empty body becomes "", which Gson parses as JsonNull, so asJsonObject throws
            // IllegalStateException rather than IOException. The same happens for a JSON array or
            // primitive.
            val body = resp.body?.string().orEmpty()
            JsonParser.parseString(body).asJsonObject
        }
    }

    /**
     * Posts a code record via `userCodeRecord`.
     *
     * The call is best-effort: a failed request is ignored.
     */
    fun postCodeRecord(activity: Activity, record: JsonObject) {
        // Each call creates its own scope that nothing cancels, so the request can outlive the
        // activity. Callers get no result or error back.
        CoroutineScope(Dispatchers.Main).launch {
            runCatching {
                RequestClient.request(activity) { api ->
                    api.userCodeRecord(record)
                }
            }
                // Failures are deliberately ignored.
                .onFailure { }
        }
    }
}
