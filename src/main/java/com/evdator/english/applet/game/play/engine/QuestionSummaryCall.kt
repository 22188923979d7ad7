/*
 * Sends a question summary request built from the stored type and the GradeInfo fields.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class QuestionSummaryCall(private val type: String, private val gradeInfo: GradeInfo) :
    suspend (ApiService) -> Response<ApiResp> {
    /**
     * A null grade stays null; otherwise it is sent in its string form.
     */
    override suspend fun invoke(service: ApiService) = service.gameQuestionSummary(
        type,
        gradeInfo.gradeBookId,
        gradeInfo.series,
        gradeInfo.grade?.toString()
    )
}
