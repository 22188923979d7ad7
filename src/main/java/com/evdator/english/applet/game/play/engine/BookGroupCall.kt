package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService

/**
 * Only series varies; the second bookGroup argument is always 0.
 */
class BookGroupCall(private val series: String) : suspend (ApiService) -> Any {
        override suspend fun invoke(service: ApiService) =
            service.bookGroup(series, 0)
    }
