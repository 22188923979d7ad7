/*
 * Posts the body to QuizService.answers through QuizClient.api and returns the raw Response.
 */
package com.evdator.english.applet.net

import com.google.gson.JsonObject
import retrofit2.Response

internal suspend fun submitAnswerRequest(body: JsonObject): Response<JsonObject> =
    QuizClient.api.answers(body)
