/*
 * A no-argument suspend function object returning the given ApiService's study progress response.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class StudyProgressCall : suspend (ApiService) -> Response<ApiResp> {
    override suspend fun invoke(service: ApiService) = service.studyProgress()
}
