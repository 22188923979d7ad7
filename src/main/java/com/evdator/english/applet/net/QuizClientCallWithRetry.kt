/*
 * Wraps a Retrofit call so that transient failures get up to three attempts. Every HTTP response,
 * and an exception on the final attempt, is logged through QuizClient.logResponse with the path,
 * status and request body. A 2xx returns the parsed body, and anything else ends in null.
 */
package com.evdator.english.applet.net

import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import retrofit2.Response

// Up to three attempts; only exceptions and 5xx responses are retried, with a short pause in between.
internal suspend fun callWithRetry(path: String, body: JsonObject, block: suspend () -> Response<*>): Any? {
    var attempt = 0
    val maxAttempts = 3
    while (attempt < maxAttempts) {
        attempt++
        val resp = try {
            block.invoke()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being retried.
            throw e
        } catch (e: Exception) {
            if (attempt >= maxAttempts) {
                // Status 0 marks a failure with no HTTP response.
                QuizClient.logResponse(path, 0, e.javaClass.simpleName, body)
                continue
            }
            delay(200L)
            continue
        }
        val status = resp.raw().code
        if (resp.raw().isSuccessful) {
            QuizClient.logResponse(path, status, null, body)
            return resp.body()
        }
        val errStr = try {
            val s = resp.errorBody()?.string()
            val je = QuizClient.gson.fromJson(s, JsonObject::class.java)
            // Reads an error code from an {"error":{"code":…}} JSON body; any failure here just
            // gives null.
            je?.getAsJsonObject("error")?.get("code")?.asString
        } catch (e: Throwable) { null }
        QuizClient.logResponse(path, status, errStr, body)
        if (status < 500) {
            return null
        }
        if (attempt < maxAttempts) {
            delay(200L)
        }
    }
    return null
}
