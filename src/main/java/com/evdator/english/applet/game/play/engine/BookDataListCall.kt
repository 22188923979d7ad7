/*
 * A no-argument suspend function object that, given an ApiService, returns the response of its
 * book data list request.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class BookDataListCall : suspend (ApiService) -> Response<ApiResp> {
    override suspend fun invoke(service: ApiService) =
        service.bookDataList()
}
