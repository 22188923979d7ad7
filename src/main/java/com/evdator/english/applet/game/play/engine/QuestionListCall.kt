/*
 * Captures the arguments of a question list request and, when invoked with an ApiService, sends
 * them after unpacking the GradeInfo fields.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiResp
import com.evdator.english.applet.net.ApiService
import retrofit2.Response

class QuestionListCall(
    private val type: String,
    private val bookId: String,
    private val size: Int,
    private val gradeInfo: GradeInfo,
    private val offset: Int,
    private val scope: Int?
) : suspend (ApiService) -> Response<ApiResp> {
    /**
     * The same type fills the first two arguments, and a null scope is forwarded as is.
     */
    override suspend fun invoke(service: ApiService) = service.gameTopicList(
        type,
        type,
        bookId,
        size,
        gradeInfo.gradeBookId,
        gradeInfo.series,
        gradeInfo.grade,
        offset,
        scope
    )
}
