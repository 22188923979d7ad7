/*
 * When invoked with an ApiService, sends a prop-use request for the stored id and video id and
 * returns the response.
 */
package com.evdator.english.applet.game.play.engine

class PropUseCall(private val id: String, private val videoId: String) : suspend (com.evdator.english.applet.net.ApiService) -> retrofit2.Response<com.evdator.english.applet.net.ApiResp> {
        override suspend fun invoke(service: com.evdator.english.applet.net.ApiService) = service.gamePropUse(id, videoId)
    }
