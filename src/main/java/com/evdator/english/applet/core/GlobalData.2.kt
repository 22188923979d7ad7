package com.evdator.english.applet.core

import android.app.Activity
import android.content.Intent
import com.evdator.english.applet.feedback.FeedbackActivity
import com.evdator.english.applet.net.Tracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.F_2
import kotlinx.coroutines.withContext
import login.LoginStorage

object GlobalData {
    private const val TAG = "GlobalData"

    private val configHttp by lazy { provideOkHttp() }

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

    suspend fun getJsonConfig(url: String): Any? = withContext(F_2.b) {
        fetchJsonConfig(url)
    }
}
