package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService

/**
 * Nothing is requested at construction; eduStage is sent on invoke.
 */
class BookSeriesListCall(private val eduStage: String) : suspend (ApiService) -> Any {
        override suspend fun invoke(service: ApiService) =
            service.bookSeriesList(eduStage)
    }
