/*
 * Captures a video id and box type and, invoked with an ApiService, returns the response of its
 * prop-add request.
 */
package com.evdator.english.applet.game.play.engine

class PropAddCall(private val videoId: String, private val boxType: String) : suspend (com.evdator.english.applet.net.ApiService) -> retrofit2.Response<com.evdator.english.applet.net.ApiResp> {
        override suspend fun invoke(service: com.evdator.english.applet.net.ApiService) = service.gamePropAdd(videoId, boxType)
    }
