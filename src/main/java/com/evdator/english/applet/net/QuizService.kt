/*
 * Retrofit interface for the quiz service: one call fetches a quiz and one submits answers, and
 * both post a JSON object and return one.
 */
package com.evdator.english.applet.net

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface QuizService {
    @POST("v1/quiz")
    suspend fun quiz(@Body body: JsonObject): Response<JsonObject>

    @POST("v1/quiz/answers")
    suspend fun answers(@Body body: JsonObject): Response<JsonObject>
}
