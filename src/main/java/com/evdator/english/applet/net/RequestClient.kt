package com.evdator.english.applet.net

import com.evdator.english.applet.core.PrivacyConsent
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * HTTP 请求入口，基于 OkHttp + Retrofit。
 */
object RequestClient {

    /** 业务错误 */
    class BizException(val bizMessage: String) : Exception(bizMessage)

    /** 未同意隐私政策时抛出 */
    class ConsentBlockedException : IOException("未同意隐私政策")

    private val httpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    private var _apiService: ApiService? = null
    val apiService: ApiService
        get() = _apiService ?: ApiService(httpClient).also { _apiService = it }

    /**
     * 探测服务端可达性：请求 time 接口，拿到响应即为 true，出现异常为 false。
     */
    suspend fun probeReachable(): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val url = AppEnvironment.baseUrl() + "time"
            val probe = Request.Builder().url(url).method("GET", null).build()
            // Any HTTP status counts as reachable. Only an exception gives false.
            httpClient.newCall(probe).execute().use { }
            true
        }.getOrElse { false }
    }

    /**
     * DSL 请求入口。response 为泛型解析器。
     */
    suspend inline fun <reified T, R> request(
        url: String,
        needJwt: Boolean = false,
        needAuth: Boolean = false,
        timeout: Int = 0,
        crossinline init: RequestDSL.() -> Unit,
        crossinline response: (T) -> R,
        crossinline onFailure: (Throwable) -> R
    ): R {
        // Checked before the DSL runs, so nothing is built or sent without privacy consent. The
        // refusal reaches the caller through onFailure like any other error.
        if (!PrivacyConsent.isAgreed) {
            return onFailure(ConsentBlockedException())
        }
        try {
            val headers = RequestDSL().apply(init).headers
            // Only the host-relative path is looked up, so a full URL and its relative form pick
            // the same HTTP method.
            val relativePath = if (url.startsWith(AppEnvironment.host)) url.removePrefix(AppEnvironment.host) else url
            // Paths that hasRequestMethod reports go out as POST. All others go out as GET with
            // the options also passed as params.
            val result = if (ApiService.hasRequestMethod(relativePath)) {
                apiService.post<T>(url, headers, OptionsParams(timeoutMs = timeout, needJwt = needJwt, needAuth = needAuth).build())
            } else {
                apiService.get<T>(url, headers, OptionsParams(timeoutMs = timeout, needJwt = needJwt, needAuth = needAuth).params(), OptionsParams(timeoutMs = timeout, needJwt = needJwt, needAuth = needAuth).build())
            }
            // response runs inside the try, so an exception it throws also ends in onFailure.
            return response(result)
        } catch (e: BizException) {
            return onFailure(e)
        } catch (e: IOException) {
            return onFailure(e)
        } catch (e: Exception) {
            // Other exceptions are wrapped, so onFailure only receives a BizException or an
            // IOException.
            return onFailure(IOException(e.message ?: "请求失败"))
        }
    }

    /** 简写：不带 JWT / 鉴权，失败时直接抛出 */
    suspend inline fun <reified T> request(
        fullUrl: String,
        noinline params: RequestDSL.() -> Unit
    ) = request<T, T>(fullUrl, false, false, 0, params, { it }, { throw it })
}
