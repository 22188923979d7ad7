/*
 * Sends the quiz-fetch and answer-submit POSTs with JSON-object bodies through a Retrofit
 * QuizService. The service sits on RequestClient's pinned client builder, with the environment
 * host as its base URL. Both public methods first resolve the book id, falling back to the stored
 * login info when the given one is empty or "all". They return null without sending anything when
 * either id stays empty. The shared call helper then retries inside a single 3 s budget, logs
 * every HTTP answer, and yields the parsed body, or null after logging the failure.
 */
package com.evdator.english.applet.net

import com.evdator.english.applet.core.SlsLogger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import login.LoginStorage
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 知识点 API。
 * 失败自动重试，最多 MAX_ATTEMPTS 次，总预算 BUDGET_MS。
 */
object QuizClient {

    /**
     * MAX_ATTEMPTS and BUDGET_MS both limit call(); whichever runs out first ends the retries.
     */
    private const val TAG = "QuizClient"
    private const val MAX_ATTEMPTS = 3
    private const val BUDGET_MS = 3000L
    private const val RETRY_GAP_MS = 200L

    internal val gson: Gson = Gson()

    /** 3 s 超时，并带上登录用户 id（X-User-Id）。 */
    private val okHttp: OkHttpClient by lazy {
        // Starts from RequestClient's builder, so certificate pinning is kept while the 30 s
        // defaults are cut to 3 s; RequestInterceptor(0) is added on top.
        RequestClient.newClientBuilder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .addInterceptor(RequestInterceptor(0))
            .build()
    }

    /**
     * Created on first access, so the service is bound to the host read at that moment.
     */
    internal val api: QuizService by lazy { createService() }

    @JvmStatic
    fun createService(): QuizService {
        // Retrofit rejects a base URL it cannot parse, or one whose path does not end in "/", by
        // throwing. Because `api` is first touched inside request(), that throw is caught in
        // call() and counted as a failed attempt.
        val baseUrl = AppEnvironment.host
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(QuizService::class.java)
    }

    /**
     * 请求知识点。
     * @param selectionId 选择 ID，为空时返回 null（不发请求）
     * @param bookId 教材 ID，为空或 "all" 时取登录信息中的教材
     * @return 未配置 host、或任一 id 为空时返回 null
     */
    suspend fun fetchQuiz(selectionId: String, bookId: String): Any? {
        if (selectionId.isEmpty()) return null

        var resolvedBookId = bookId
        // For example, bookId "all" with a stored book id "b1" sends "b1"; with no stored book id
        // the method returns null before any request.
        if (resolvedBookId.isEmpty() || resolvedBookId == "all") {
            resolvedBookId = LoginStorage.loadLoginInfo().bookId ?: ""
        }
        if (resolvedBookId.isEmpty()) return null

        val body = JsonObject().apply {
            addProperty("selectionId", selectionId)
            addProperty("bookId", resolvedBookId)
        }

        return call("v1/quiz", body) { api.quiz(body) }
    }

    /**
     * 提交知识点答案。
     * @param answer 答案，作为 items 的唯一元素提交
     * @param selectionId 选择 ID，为空时返回 null（不发请求）
     * @param bookId 教材 ID，为空或 "all" 时取登录信息中的教材
     */
    suspend fun submitAnswer(answer: JsonObject, selectionId: String, bookId: String): Any? {
        if (selectionId.isEmpty()) return null

        var resolvedBookId = bookId
        if (resolvedBookId.isEmpty() || resolvedBookId == "all") {
            resolvedBookId = LoginStorage.loadLoginInfo().bookId ?: ""
        }
        if (resolvedBookId.isEmpty()) return null

        val body = JsonObject().apply {
            addProperty("bookId", resolvedBookId)
            addProperty("selectionId", selectionId)
            // The answer is wrapped as the only element of items, so each call submits exactly one
            // answer.
            add("items", JsonArray().apply { add(answer) })
        }

        return call("v1/quiz/answers", body) { api.answers(body) }
    }

    /** 未配置 host 时不发请求；否则在总预算内串行重试，最多 MAX_ATTEMPTS 次，每次间隔 RETRY_GAP_MS */
    private suspend fun call(url: String, body: JsonObject, request: suspend () -> Response<JsonObject>): Any? {
        // Checked before the timeout starts, so a blank host costs no time and produces no log.
        if (!AppEnvironment.isConfigured) return null
        // The 3 s budget covers all attempts and gaps together, and each OkHttp call may itself
        // take up to 3 s. If every attempt takes 1.2 s, attempt 2 ends at 2.6 s and attempt 3 is
        // cancelled at 3.0 s. withTimeoutOrNull then returns null without reaching the failure log
        // below.
        return withTimeoutOrNull(BUDGET_MS) {
            var lastException: Exception? = null
            for (attempt in 1..MAX_ATTEMPTS) {
                try {
                    val result = request()
                    // Each answer is logged with its status; a non-2xx one also counts as a failed
                    // attempt.
                    logResponse(url, result.code(), result.errorBody()?.string(), body)
                    if (!result.isSuccessful) throw HttpException(result)
                    // A 2xx answer with an empty body gives null here, which the caller cannot
                    // tell apart from a failure.
                    return@withTimeoutOrNull result.body()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    lastException = e
                    // There is no wait after the last attempt; the loop falls straight through to
                    // the failure log.
                    if (attempt < MAX_ATTEMPTS) delay(RETRY_GAP_MS)
                }
            }
            // Reached only when every attempt threw, so lastException holds the last failure.
            val err = lastException ?: Exception("知识点请求失败")
            SlsLogger.logException(err, "知识点请求失败", "url" to url)
            null
        }
    }

    /**
     * Codes 200..299 are logged as info with an empty errMsg. Any other code is logged as an error
     * that also carries the server's errMsg and the full request body. The url field is the
     * current host joined with the relative path.
     */
    internal fun logResponse(url: String, code: Int, errMsg: String?, body: JsonObject) {
        if (code in 200..299) {
            SlsLogger.logInfo(
                "message" to "知识点服务响应",
                "url" to "${AppEnvironment.host}$url",
                "method" to "POST",
                "statusCode" to code,
                "errMsg" to "",
            )
        } else {
            SlsLogger.logError(
                "message" to "知识点服务报错",
                "url" to "${AppEnvironment.host}$url",
                "method" to "POST",
                "statusCode" to code,
                "errMsg" to (errMsg ?: ""),
                "requestBody" to body.toString(),
            )
        }
    }
}
