package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService

/**
 * Takes the same videoId and boxType pair as PropAddCall.
 */
class BoxOpenCall(private val videoId: String, private val boxType: String) : suspend (ApiService) -> Any {
    override suspend fun invoke(service: ApiService) =
        service.gameBoxOpen(videoId, boxType)
}
