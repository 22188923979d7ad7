/*
 * Reports a video view by sending its id, URL and play time through RequestClient, then records a
 * close-animation tracking event.
 */
package com.evdator.english.applet.player

import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonObject

internal suspend fun VideoModalDialog.postUserViewTrace(id: String, videoUrl: String, videoTime: String) {
    // A failed request is logged rather than rethrown, so the tracking call below always runs.
    runCatching {
        val body = JsonObject().apply {
            addProperty("videoId", id)
            addProperty("videoUrl", videoUrl)
            addProperty("videoTime", videoTime)
        }
        RequestClient.request(getActivity()) { userViewTrace(body) }
    }.onFailure { e ->
        SlsLogger.logException(
            e,
            "postUserViewVideoLog 失败",
            "videoId" to id,
            "videoTime" to videoTime
        )
    }
    Tracker.track("关闭动画", "热门动画列表页-播放完整动画")
}
