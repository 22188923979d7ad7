/*
 * Tracks which activity is in the foreground and how many activities are started, and uses those
 * counts to tell when the app enters and leaves the foreground. The start, resume, stop and
 * destroy callbacks update the shared currentActivity and startedCount. Resume starts the update
 * check through AppUpdater with the shared appScope. Stopping the last activity releases pooled
 * audio. With privacy consent and a logged-in user, it also posts the stored code record, tracks
 * the close event and clears the query cache. Two maps from activity simple class name to a page
 * name and to a page path back the route lookups.
 */
package com.evdator.english.applet.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tortator.applet.MainActivity
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import login.LoginStorage

object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    private const val TAG = "AppLifecycle"
    /**
     * Number of activities started but not yet stopped; it goes from 0 to 1 when the app comes to
     * the foreground and back to 0 when it leaves.
     */
    private var startedCount = 0

    /** 当前处于前台的 Activity */
    private var currentActivity: Activity? = null

    /**
     * SupervisorJob keeps one failed child, such as an update check or a code record post, from
     * cancelling the others; children run on the main thread and uncaught errors go to
     * SlsLogger.coroutineHandler.
     */
    private val appScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main + SlsLogger.coroutineHandler
    )

    /** 由 MainActivity 调用，触发应用更新检查 */
    fun checkAppUpdate(activity: MainActivity) {
        // Nothing starts before privacy consent; repeated calls are harmless because AppUpdater
        // launches only the first check.
        if (!PrivacyConsent.isAgreed()) return
        AppUpdater.startUpdateCheck(activity, appScope)
    }

    // -------------------- 路由映射 --------------------

    val currentRoutePath: String
        get() = currentActivity?.let { routePathMap[it.javaClass.simpleName] } ?: ""

    fun getRouteName(activity: Activity): String =
        routeNameMap[activity.javaClass.simpleName] ?: ""

    /**
     * Lookup is by simple class name, so an unlisted activity gets an empty string;
     * WordTableActivity has a page name but no entry in routePathMap, so its path is empty.
     */
    fun getRoutePath(activity: Activity): String =
        routePathMap[activity.javaClass.simpleName] ?: ""

    /**
     *Activity lifecycle callbacks
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        startedCount++
        if (startedCount == 1) {
            if (PrivacyConsent.isAgreed()) {
                if (LoginStorage.isLoggedIn() && currentActivity != null) {
                    Tracker.track("打开APP", "有缓存打开")
                }
            }
        }
    }
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        if (PrivacyConsent.isAgreed()) {
            AppUpdater.startUpdateCheck(activity, appScope)
        }
    }
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // configuration change 时跳过释放
        if (--startedCount > 0 || activity.isChangingConfigurations) return
        // Clamps at 0 so an extra stop callback cannot leave the count negative for the next
        // start.
        startedCount = 0 // 计数小于 0 时重置
        AudioPlayerPool.releaseAll()
        if (PrivacyConsent.isAgreed()) {
            if (LoginStorage.isLoggedIn()) {
                // 退出应用时提交 code 记录
                val record = runCatching {
                    // A missing record reads as "{}", and unparsable or non-object text falls back
                    // to an empty JsonObject, so no code is posted.
                    JsonParser.parseString(LoginStorage.getString("userCodeRecord") ?: "{}").asJsonObject
                }.getOrDefault(JsonObject())
                val code = record.get("code")
                if (code != null && !code.isJsonNull && !code.asString.isNullOrEmpty()) {
                    appScope.launch {
                        GlobalData.postCodeRecord(activity, record)
                    }
                }
                // Name of the activity stopped last, or an empty string if it is not in
                // routeNameMap.
                val routeName = routeNameMap[activity.javaClass.simpleName] ?: ""
                Tracker.track("关闭APP", routeName)
                LoginStorage.removeQueryCache()
            }
        }
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a newer activity that has already started from being cleared
        // when an older one is destroyed later.
        if (currentActivity === activity) currentActivity = null
        UniToastHelper.onActivityDestroyed(activity)
    }


    private val routeNameMap = mapOf(
        "MainActivity" to "首页",
        "SubIndexActivity" to "游戏首页",
        "SearchActivity" to "筛选页",
        "SearchListActivity" to "筛选资料结果列表页",
        "LoginActivity" to "登录页",
        "DeleteAccountActivity" to "注销账号页",
        "DataDetailActivity" to "资料详情页",
        "DataIntroductionActivity" to "资料介绍页",
        "DataListActivity" to "资料列表页",
        "VideoListActivity" to "视频列表页",
        "FeedbackActivity" to "意见反馈页",
        "GameActivity" to "游戏页",
        "LevelActivity" to "游戏定级页",
        "QuestionnaireActivity" to "游戏对话页",
        "BookIndexActivity" to "选择教材页",
        "BookListActivity" to "教材列表页",
        "BookDetailActivity" to "教材详情页",
        "WordTableActivity" to "词汇表页",
        "GainActivity" to "今日收获页",
        "ProtocolActivity" to "隐私协议页",
    )

    // Activity 类名 → 页面路径
    private val routePathMap = mapOf(
        "MainActivity" to "pages/index/index",
        "SubIndexActivity" to "pages/index/sub-index/index",
        "SearchActivity" to "pages/search/index",
        "SearchListActivity" to "pages/search/list/index",
        "LoginActivity" to "pages/login/index",
        "DeleteAccountActivity" to "pages/delete-account/index",
        "DataDetailActivity" to "pages/data/index",
        "DataIntroductionActivity" to "pages/data/introduction/index",
        "DataListActivity" to "pages/data/list/index",
        "VideoListActivity" to "pages/data/video-list/index",
        "FeedbackActivity" to "pages/feedback/index",
        "GameActivity" to "pages/game/index",
        "LevelActivity" to "pages/game/level/index",
        "QuestionnaireActivity" to "pages/game/questionnaire/index",
        "BookIndexActivity" to "pages/game/book/index",
        "BookListActivity" to "pages/game/book/list",
        "BookDetailActivity" to "pages/game/book/detail",
        "GainActivity" to "pages/gain/index",
        "ProtocolActivity" to "pages/protocol/index",
    )
}
