package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService
import com.google.gson.j

/**
 * Holds the answer type and body until invoked; each invoke sends them again.
 */
class AnswerCall(private val type: String, private val body: j) : suspend (ApiService) -> Any {
    override suspend fun invoke(service: ApiService) = service.gameTopicAnswer(type, body)
}
