/*
 * Given an ApiService, requests the book group for the stored series, always passing 0 as the
 * second argument.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class BookGroupCall(private val series: String) : suspend (ApiService) -> Response<ApiResp> {
        override suspend fun invoke(service: ApiService) =
            service.bookGroup(series, 0)
    }
