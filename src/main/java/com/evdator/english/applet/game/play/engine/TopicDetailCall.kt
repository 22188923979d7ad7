/*
 * Requests one topic's details from the given ApiService, forwarding type, id, series and book id
 * unchanged but normalizing the grade book id.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class TopicDetailCall(
    private val type: String,
    private val id: String,
    private val gradeBookId: String,
    private val series: String?,
    private val bookId: String
) :
    suspend (ApiService) -> Response<ApiResp> {
    override suspend fun invoke(service: ApiService): Response<ApiResp> {
        // A grade book id of "0" is sent as an empty string
        val normalizedGradeBookId = gradeBookId.trim().takeIf { it != "0" } ?: ""
        return service.gameTopicDetail(
            type,
            id,
            normalizedGradeBookId,
            series,
            bookId
        )
    }
}
