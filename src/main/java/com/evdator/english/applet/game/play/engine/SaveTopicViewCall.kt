package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService
import com.google.gson.j

/**
 * body goes to saveTopicView as given, without checks or changes.
 */
class SaveTopicViewCall(private val body: j) : suspend (ApiService) -> Any {
    override suspend fun invoke(service: ApiService) = service.saveTopicView(body)
}
