/*
 * Holds a JSON body and, when invoked with an ApiService, passes it to the save-topic-view request
 * and returns the response.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response
import com.google.gson.JsonObject

class SaveTopicViewCall(private val body: JsonObject) : suspend (ApiService) -> Response<ApiResp> {
    override suspend fun invoke(service: ApiService) = service.saveTopicView(body)
}
