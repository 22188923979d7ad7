/*
 * Holds a video id and box type and, when invoked with an ApiService, returns the response of its
 * box-open request.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class BoxOpenCall(private val videoId: String, private val boxType: String) : suspend (ApiService) -> Response<ApiResp> {
    override suspend fun invoke(service: ApiService) =
        service.gameBoxOpen(videoId, boxType)
}
