package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService

/**
 * Holds no state, so one instance can be invoked repeatedly.
 */
class BookDataListCall : suspend (ApiService) -> Any {
    override suspend fun invoke(service: ApiService) =
        service.bookDataList()
}
