/*
 * A suspend function object that, given an ApiService, fetches the book series list for the
 * education stage captured at construction.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class BookSeriesListCall(private val eduStage: String) : suspend (ApiService) -> Response<ApiResp> {
        override suspend fun invoke(service: ApiService) =
            service.bookSeriesList(eduStage)
    }
