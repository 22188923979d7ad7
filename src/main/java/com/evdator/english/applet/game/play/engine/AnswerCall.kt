/*
 * Packages an answer submission as a suspend function object: given an ApiService, it sends the
 * stored type and JSON body.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response
import com.google.gson.JsonObject

class AnswerCall(private val type: String, private val body: JsonObject) : suspend (ApiService) -> Response<ApiResp> {
    override suspend fun invoke(service: ApiService) = service.gameTopicAnswer(type, body)
}
