package com.evdator.english.applet.core

import android.app.Activity
import android.content.Intent
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.net.Tracker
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
import login.LoginStorage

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
                RequestClient.request(activity) {
                    userCodeRecord(record)
                }
            }
                // Failures are deliberately ignored.
                .onFailure { }
        }
    }

    // Opens the feedback screen. Unless [from] is given, the tracked click is titled after
    // the current route name; [code] falls back to the stored "aCode".
    fun openFeedback(
        activity: Activity,
        scope: CoroutineScope,
        vid: String = "",
        time: String = "",
        url: String = "",
        videoUrl: String = "",
        code: String? = null,
        from: String? = null
    ) {
        // A non-null from wins even when empty. Otherwise a route "X" becomes "X-反馈建议", and an
        // empty route becomes "反馈建议".
        val title = from ?: (AppLifecycleObserver.getRouteName(activity).takeIf { it.isNotEmpty() }?.let { "$it-反馈建议" } ?: "反馈建议")
        // The title is empty only when from is passed as "", which skips click tracking.
        if (title.isNotEmpty()) Tracker.trackClick(title)
        val fromPath = AppLifecycleObserver.getRoutePath(activity)
        // Only a null code falls back; an explicit "" is kept. A missing stored value becomes "".
        val codeValue = code ?: LoginStorage.getString("aCode") ?: ""
        activity.startActivity(Intent(activity, FeedbackActivity::class.java).apply {
            putExtra("vid", vid)
            putExtra("time", time)
            putExtra("url", url)
            putExtra("videoUrl", videoUrl)
            // This extra carries the route path, not the from argument.
            putExtra("from", fromPath)
            putExtra("code", codeValue)
        })
    }

    // True when the login info holds no level and the stored "hasLevel" flag is not "true".
    val isLevelMissing: Boolean
        get() {
            val hasLevelInfo = !LoginStorage.loadLoginInfo().level.isNullOrEmpty()
            // Either a level in the login info or a stored "true" counts as having a level.
            return !hasLevelInfo && LoginStorage.getString("hasLevel") != "true"
        }
}
