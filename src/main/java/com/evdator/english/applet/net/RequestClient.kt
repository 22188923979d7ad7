/*
 * Builds the shared OkHttp and Retrofit stack for business calls, with 30 s timeouts and
 * certificate pins for the release hosts; QuizClient also reuses the builder. request() runs a
 * caller's ApiService call and retries only offline-type IOExceptions, with backoff. It then hands
 * the Retrofit response to handleResponse, which logs it and maps the ApiResp status to returned
 * data or to a BizException. Before throwing, handleResponse may show a toast, reset login or
 * reset the book. buildLogUrl, buildRequestLogParams and readRequestBodyForLog prepare masked,
 * length-limited request details for that log. lastInvalidBookAt is the only mutable state and
 * throttles invalid-book handling across threads.
 */
package com.evdator.english.applet.net

import com.evdator.english.applet.core.SlsLogger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import login.LoginStorage
import okio.Buffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CertificatePinner
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * HTTP 请求入口，基于 OkHttp + Retrofit。统一请求客户端：
 * - OkHttp 客户端启用证书 Pin
 * - 网络异常（断网、超时）退避重试 [MAX_RETRY] 次
 * - 解析业务响应 ApiResp，按 status 处理业务错误（统一 toast + 登录失效处理）
 */
object RequestClient {
    private const val TAG = "RequestClient"

    /**
     * 生产环境证书公钥 SPKI SHA-256 Pin，对 [Endpoints.Env.RELEASE] 的全部域名生效。
     *
     * 证书链：
     *   - Leaf          → 非 CA，不参与 Pin
     *   - Intermediate  → Pin，签发 leaf 的中间 CA
     *   - Root          → Pin 备用
     *
     * 生成命令：
     *   openssl s_client -connect <host>:443 -servername <host> </dev/null 2>/dev/null \
     *     | openssl x509 -pubkey -noout \
     *     | openssl pkey -pubin -outform DER \
     *     | openssl dgst -sha256 -binary | base64
     */
    private const val PIN_INTERMEDIATE = "sha256/gxeKFFaZ2HFJIsTdTjEl6nVo3ckTCX+qzRMqb9Xoa1w="
    /**
     * Both pins are added for each host, and OkHttp accepts a chain when any certificate in it
     * matches any pin for that host. Connections therefore keep working through the root pin if
     * only the intermediate changes.
     */
    private const val PIN_ROOT         = "sha256/i7WTqTvh0OioIruIfFR4kMPnBqrS2rdiVPl/s2uC/CY="

    // 证书 Pin 开关：true 启用校验，false 临时绕过。
    private const val ENABLE_PINNING = true

    /**
     * Allows at most three calls in total for one request(): the first try plus two retries after
     * offline failures.
     */
    private const val MAX_RETRY = 2
    private val RETRY_BACKOFF_MS = longArrayOf(500, 1500, 3000)


    /** 网络异常 toast。 */
    private const val NET_FAIL_TOAST   = "请求接口失败"

    /** 离线 toast。 */
    private const val OFFLINE_TOAST    = "网络未连接，请检查网络后重试"

    /** 教材失效 toast。 */
    private const val INVALID_BOOK_TOAST    = "教材已失效，请重新选择教材"

    /**
     * 服务端"教材无效"的 status 字面量；errMsg 以 [INVALID_BOOK_MSG_HINT] 开头同样视为教材无效。
     */
    private const val STATUS_INVALID_BOOK  = "dataError"
    private const val INVALID_BOOK_MSG_HINT = "教材ID无效"

    /** 教材无效去重窗口（ms）：窗口内只有第一次触发 toast/跳转。 */
    private const val INVALID_BOOK_DEDUP_MS = 3_000L
    /**
     * Time of the last invalid-book toast. It starts at 0, so the first invalid-book response
     * always falls outside the 3 s window.
     */
    @Volatile private var lastInvalidBookAt: Long = 0L

    /**
     * 上报日志中 query / 请求体的最大长度，超过截断。
     */
    private const val PARAM_REPORT_MAX = 2000

    /**
     * 读取请求体前的安全上限（字节）。
     * 超过此阈值会跳过读取，参数上报为占位符字符串。
     */
    private const val PARAM_BODY_READ_MAX = 64 * 1024L

    /** 敏感接口：不上报 query / 请求体，url 也不带 query。 */
    private val SENSITIVE_PATHS = setOf("/sms/code", "/sms/login", "/user/logout")

    /**
     * Serves as the Retrofit converter and also parses non-2xx error bodies into ApiResp in
     * handleResponse.
     */
    private val gson = Gson()

    // ApiService 实例缓存：lazy 线程安全，首次访问时初始化。
    private val api: ApiService by lazy { createApiService() }

    // 业务请求共用的 OkHttp 客户端，懒加载。
    private val okHttp: OkHttpClient by lazy {
        // OkHttp runs application interceptors in the order they are added, so
        // RequestInterceptor(1) sees each business request before RequestInterceptor(2).
        newClientBuilder()
            .addInterceptor(RequestInterceptor(1))
            .addInterceptor(RequestInterceptor(2))
            .build()
    }

    /**
     * 探活专用客户端，超时更短（2s）。
     */
    private val probeHttp: OkHttpClient by lazy {
        // Unlike the business client, it carries no RequestInterceptor, so probes go out without
        // whatever those interceptors add.
        newClientBuilder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .build()
    }

    /** 构建 Retrofit 的 ApiService。 */
    @JvmStatic
    fun createApiService(): ApiService {
        // Endpoints.baseUrl is read once, when `api` is first initialised.
        val retrofit = Retrofit.Builder()
            .baseUrl(Endpoints.baseUrl)
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(ApiService::class.java)
    }

    /** 通用 OkHttp 构建器：30s 超时 + 证书 Pin。 */
    @JvmStatic
    fun newClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        // When false, no pinner is set and only the platform's default certificate checks apply.
        if (ENABLE_PINNING) {
            builder.certificatePinner(buildCertificatePinner())
        }
        return builder
    }

    /** 为 [Endpoints.Env.RELEASE] 的每个域名加上中间 CA 与根 CA 两个 Pin。 */
    @JvmStatic
    fun buildCertificatePinner(): CertificatePinner {
        val builder = CertificatePinner.Builder()
        // Hosts always come from the RELEASE entry, whatever environment is active. OkHttp checks
        // pins only for matching hostnames, so hosts of other environments are not pinned.
        for (host in Endpoints.Env.RELEASE.pinnedHosts()) {
            builder.add(host, PIN_INTERMEDIATE, PIN_ROOT)
        }
        return builder.build()
    }

    /**
     * 业务异常：业务层拿到失败时抛出，调用方用 try/catch 兜底。
     */
    class BizException(val bizMessage: String) : java.io.IOException(bizMessage)

    /**
     * 用户没同意隐私政策时，请求被本地拦截产生的异常。
     * 这类异常不走 NetworkMonitor.reportOffline，也不重试，直接转成 [BizException] 抛给调用方。
     */
    class ConsentBlockedException @JvmOverloads constructor(msg: String = "未同意隐私政策") : java.io.IOException(msg)

    /**
     * 通用请求调用入口。调用方传入一个 api 请求，异常时弹 toast 并抛 [BizException]。
     *
     * @param block 调用 [getApiService] 上的某个接口。
     * @param quietOnNetError  true = 离线类网络失败不弹 toast（由调用方接管反馈）；[NetworkMonitor.reportOffline] 不受影响。
     * @param quietBizError    true = 业务失败（status != ok）不弹 toast（教材失效提示除外），仍抛 [BizException]。
     */
    suspend fun request(
        activity: android.app.Activity,
        quietOnNetError: Boolean = false,
        quietBizError: Boolean = false,
        block: suspend ApiService.() -> Response<ApiResp>,
    ): JsonElement? {
        /**
         * Counts retries already made; it indexes RETRY_BACKOFF_MS and is compared with MAX_RETRY.
         */
        var attempt = 0
        while (true) {
            val resp = try {
                // Only IOException is caught here; any other exception from block propagates
                // unchanged, with no toast and no retry.
                block(getApiService())
            } catch (e: java.io.IOException) {
                // 隐私未同意：本地拦截产生，不是真实网络问题——不上报离线、不重试，直接抛到调用方。
                if (e is ConsentBlockedException) {
                    throw BizException(e.message ?: "未同意隐私政策")
                }
                // A null message becomes "", so none of the prefix checks below match.
                val msg = e.message ?: ""
                // 离线类异常：超时、连接失败、DNS 失败、无路由、端口不可达，以及连接关闭/重置/流意外结束
                val isReallyOffline =
                    e is java.net.SocketTimeoutException ||
                    e is java.net.ConnectException ||
                    e is java.net.UnknownHostException ||
                    e is java.net.NoRouteToHostException ||
                    e is java.net.PortUnreachableException ||
                    msg.startsWith("Socket closed",  ignoreCase = true) ||
                    msg.startsWith("Connection reset", ignoreCase = true) ||
                    msg.startsWith("unexpected end of stream", ignoreCase = true)
                // Reported on every offline failure, including those that will be retried, so one
                // request() can report up to three times.
                if (isReallyOffline) com.evdator.english.applet.core.NetworkMonitor.reportOffline()
                // 仅离线类异常退避重试，最多 MAX_RETRY 次
                if (attempt >= MAX_RETRY || !isReallyOffline) {
                    // For example, a ConnectException on the third call gives OFFLINE_TOAST. A pin
                    // mismatch raises SSLPeerUnverifiedException, which is not offline-type, so it
                    // fails at once with NET_FAIL_TOAST. Non-offline failures show their toast
                    // even when quietOnNetError is set.
                    val toastMsg = if (isReallyOffline) OFFLINE_TOAST else NET_FAIL_TOAST
                    // quietOnNetError=true 时离线类失败不弹窗，由调用方接管反馈；其他失败仍弹 toast
                    if (!quietOnNetError || !isReallyOffline) {
                        com.evdator.english.applet.core.UniToastHelper.show(activity, toastMsg)
                    }
                    throw BizException(toastMsg)
                }
                // minOf clamps the index to the last slot; attempts 0 and 1 wait 500 ms and then
                // 1500 ms.
                kotlinx.coroutines.delay(RETRY_BACKOFF_MS[minOf(attempt, RETRY_BACKOFF_MS.size - 1)])
                attempt++
                continue
            }
            // Any HTTP response, whatever its status, ends the loop, so HTTP errors are never
            // retried here.
            return handleResponse(resp, activity, quietBizError)
        }
    }

    fun getApiService(): ApiService = api

    /**
     * 主动探活：返回 true 表示服务可达、false 表示 IOException（DNS/连接/超时/证书等）。
     *
     * 只判断 IOException；服务端返回任何 HTTP 状态都判定"可达"。
     * 在 IO 线程执行，调用方应在协程里调用。
     */
    suspend fun probeReachable(): Boolean = withContext(Dispatchers.IO) {
        try {
            val probeRequest = Request.Builder().url(Endpoints.baseUrl).build()
            // execute() blocks, which is why the body runs on Dispatchers.IO. close() releases the
            // connection without reading the body.
            probeHttp.newCall(probeRequest).execute().close()
            true
        } catch (e: java.io.IOException) {
            false
        }
    }

    /**
     * 上报用的 url：去掉 query 与 fragment；非敏感接口再拼上脱敏、截断后的 query。
     */
    @JvmStatic
    fun buildLogUrl(url: HttpUrl): String {
        val base = url.newBuilder().query(null).fragment(null).build().toString()
        // The match is exact on the encoded path, so "/sms/code/" or a longer path under it is not
        // treated as sensitive.
        if (url.encodedPath in SENSITIVE_PATHS) return base
        // With no query, the bare URL is returned without a trailing "?".
        val query = url.query ?: return base
        return base + "?" + SlsLogger.maskSensitive(query).take(PARAM_REPORT_MAX)
    }

    /**
     * SLS 上报请求参数。
     *
     * 分两段：
     *  1. 是否敏感接口 → 是：直接返回占位符。
     *  2. 否则只取 query + requestBody 两路，分别脱敏、截断后返回。
     *
     * requestBody 仅读取文本类媒体类型（json/form/text/xml 或未声明类型）；二进制/文件类型不读取。
     */
    @JvmStatic
    fun buildRequestLogParams(request: Request): Map<String, Any> {
        // 1) 敏感接口：直接不上报参数
        if (request.url.encodedPath in SENSITIVE_PATHS) {
            return mapOf("query" to "<敏感接口，参数不上报>", "requestBody" to "<敏感接口，参数不上报>")
        }
        // 2) 非敏感接口：只取 query + requestBody
        val queryStr = request.url.query ?: ""
        // The query and body are masked and cut separately, each to PARAM_REPORT_MAX characters.
        val bodyStr = readRequestBodyForLog(request.body)
        // 3) 脱敏后截断
        return mapOf(
            "query" to SlsLogger.maskSensitive(queryStr).take(PARAM_REPORT_MAX),
            "requestBody" to SlsLogger.maskSensitive(bodyStr).take(PARAM_REPORT_MAX)
        )
    }

    /**
     * 读取上报用的请求体文本。
     * 跳过规则：
     *  - duplex / oneShot 体：只能写出一次，不读取
     *  - 非文本媒体类型：给占位符
     *  - 超过 [PARAM_BODY_READ_MAX] 的体：给占位符
     *  - 内容看起来是二进制：给占位符
     * 任何异常都返回 "<读取请求体失败: 异常类名>" 占位，绝不让上报影响主流程。
     */
    private fun readRequestBodyForLog(body: RequestBody?): String {
        if (body == null) return ""
        return try {
            val contentType = body.contentType()
            // duplex / oneShot 只能写出一次，提前跳过
            if (body.isDuplex() || body.isOneShot()) return "<duplex/oneShot 体，未读取>"
            // 非文本类型跳过：application/octet-stream、audio/*、image/*、video/*、multipart 等
            val isTextual = when {
                contentType == null -> true // 未声明类型按文本尝试，下面仍做大小与二进制判断
                contentType.type == "text" -> true
                // For example, "application/json; charset=utf-8" has subtype "json" and is read.
                // application/octet-stream, and multipart/form-data (type "multipart"), get the
                // placeholder instead.
                contentType.type == "application" -> contentType.subtype.startsWith("json") ||
                    contentType.subtype == "x-www-form-urlencoded" ||
                    contentType.subtype.startsWith("xml")
                else -> false
            }
            if (!isTextual) return "<文件/二进制体 contentType=${contentType} size=${body.contentLength()}>"
            // 即便文本类型，大体积也跳过
            if (body.contentLength() > PARAM_BODY_READ_MAX) return "<大体积体 contentType=${contentType} size=${body.contentLength()}>"
            // contentLength() is -1 when the length is unknown, which passes the size check above,
            // so such bodies are buffered in full here.
            val buffer = Buffer()
            // Copies the whole body into memory; the real request writes the body again on its own
            // later.
            body.writeTo(buffer)
            // 二进制识别：取前 64 字节，最多检查 16 个码点，出现非空白的控制字符即视为二进制；检查失败也按二进制处理。
            val looksTextual = runCatching {
                val sample = Buffer()
                // Only a copy of the first 64 bytes is examined. For example, a body starting with
                // a NUL byte counts as binary, while "{\n" stays textual because newline is
                // whitespace.
                val peek = minOf(buffer.size, 64L)
                buffer.copyTo(sample, 0L, peek)
                var textual = true
                for (i in 0 until 16) {
                    if (sample.exhausted()) break
                    val codePoint = sample.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        textual = false
                        break
                    }
                }
                textual
            }.getOrDefault(false)
            if (!looksTextual) return "<二进制体 contentType=${contentType} size=${buffer.size}>"
            // Falls back to UTF-8 when the Content-Type is absent or names no charset.
            val charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            // Returns the full text; truncation happens afterwards, in buildRequestLogParams.
            buffer.readString(charset)
        } catch (t: Throwable) {
            "<读取请求体失败: ${t.javaClass.simpleName}>"
        }
    }

    /**
     * 处理响应：按 status 字段分发。
     * - ok：返回 data；
     * - InvalidToken，或 error 且 errMsg 以"token"开头：清登录信息并跳登录；
     * - dataError，或 errMsg 以"教材ID无效"开头：清教材信息，弹"教材已失效"并跳教材选择页；
     * - 其他：toast 错误信息并抛 [BizException]。
     */
    private fun handleResponse(resp: Response<ApiResp>, activity: android.app.Activity, quietBizError: Boolean): JsonElement? {
        val raw = resp.raw()
        // Retrofit leaves body() null for non-2xx responses and puts the payload in errorBody, so
        // that branch parses it with gson. A missing or non-JSON body leaves apiResp null.
        val apiResp: ApiResp? =
            if (raw.isSuccessful) resp.body()
            else runCatching {
                gson.fromJson(resp.errorBody()?.string(), ApiResp::class.java) as ApiResp?
            }.getOrNull()

        val errMsgField = apiResp?.errMsg
        val dataRaw = apiResp?.data
        val dataLog = dataRaw?.toString() ?: ""
        val urlVal = raw.request
        // cost is the gap between OkHttp's send and receive timestamps. The request params are
        // spread in as extra pairs, and for any status other than "ok" the masked data is added as
        // "body", cut to 2048 characters.
        com.evdator.english.applet.core.SlsLogger.logInfo(
            "message" to "收到接口响应",
            // 敏感接口的 url 由 buildLogUrl 剥离 query
            "url"          to buildLogUrl(urlVal.url),
            "method"       to urlVal.method,
            "statusCode"   to raw.code,
            "status"       to (apiResp?.status ?: ""),
            "errMsg"       to com.evdator.english.applet.core.SlsLogger.maskSensitive(errMsgField ?: ""),
            "dataLength"   to dataLog.length,
            "cost"         to (raw.receivedResponseAtMillis - raw.sentRequestAtMillis),
            *buildRequestLogParams(urlVal).toList().toTypedArray(),
            *(if (apiResp?.status != "ok") {
                arrayOf<Pair<String, Any?>>("body" to com.evdator.english.applet.core.SlsLogger.maskSensitive(dataLog).take(2048))
            } else {
                emptyArray<Pair<String, Any?>>()
            })
        )

        val status = apiResp?.status
        // startsWith is case-sensitive: status "error" with errMsg "token expired" needs login,
        // but "Token expired" does not.
        val needLogin = status == "InvalidToken" ||
                (status == "error" && errMsgField?.startsWith("token") == true)
        // Checked before the login and invalid-book checks, so an "ok" status returns data even
        // when errMsg would otherwise match. The returned data may be null.
        if (status == "ok") return apiResp?.data

        if (needLogin) {
            // A null apiResp leaves status null, so an unparseable response skips this branch and
            // the ok branch and reaches the generic handling below.
            LoginStorage.clear()
            // 业务接口收到 InvalidToken 走登录流程
            com.evdator.english.applet.login.LoginActivity.startLogin(activity, null)
            throw BizException("InvalidToken")
        }

        // 教材无效：status == "dataError"，或 errMsg 以"教材ID无效"开头。
        // 命中后清 bookId、book、selectSeries、listeningParam 与查询缓存，
        // 去重窗口内只弹一次"教材已失效"toast 并跳教材选择页。
        val isInvalidBookError = status == STATUS_INVALID_BOOK ||
            (errMsgField?.startsWith(INVALID_BOOK_MSG_HINT) == true)
        if (isInvalidBookError) {
            // The storage resets run on every invalid-book response; only the toast and the
            // navigation are throttled.
            val u = JsonObject().apply { addProperty("bookId", "") }
            LoginStorage.saveLoginInfo(u)
            LoginStorage.remove("book")
            LoginStorage.remove("selectSeries")
            LoginStorage.remove("listeningParam")
            LoginStorage.removeQueryCache()
            val now = System.currentTimeMillis()
            // For example, a second hit 1200 ms after the first gives 1200 < 3000, so it only
            // throws BizException, without a toast.
            val shouldShowToast = now - lastInvalidBookAt >= INVALID_BOOK_DEDUP_MS
            if (shouldShowToast) {
                lastInvalidBookAt = now
                com.evdator.english.applet.core.UniToastHelper.show(activity, INVALID_BOOK_TOAST)
                // 已在教材选择链路时不再二次跳转，避免自跳
                val isBookFlow = activity is com.evdator.english.applet.game.book.BookIndexActivity ||
                    activity is com.evdator.english.applet.game.book.BookListActivity
                // finish() runs only together with the jump, so a screen that is already part of
                // the book flow stays open.
                if (!isBookFlow) {
                    // 跳转到教材选择页
                    com.evdator.english.applet.game.book.BookIndexActivity.start(activity, "", "invalid", "")
                    // 关闭当前页面，避免返回后又回到"教材已失效"状态
                    activity.finish()
                }
            }
            // Thrown in every invalid-book case, throttled or not, and regardless of
            // quietBizError.
            throw BizException(INVALID_BOOK_TOAST)
        }
        val msg: String = when {
            // For 400 and 500 this branch throws directly, so msg is assigned only for other
            // codes. For example, errMsg "bad param" on a 400 has no Chinese characters, so the
            // default text is used.
            raw.code == 400 || raw.code == 500 -> {
                val candidate = apiResp?.errMsg
                // 中文优先：仅当 errMsg 含汉字才使用，否则回退到统一文案
                val humanMsg = if (!candidate.isNullOrEmpty() && Regex("[\\u4e00-\\u9fa5]").containsMatchIn(candidate)) candidate else "请稍后再试"
                if (!quietBizError) {
                    com.evdator.english.applet.core.UniToastHelper.show(activity, humanMsg)
                }
                throw BizException(humanMsg)
            }
            else      -> apiResp?.errMsg ?: "请稍后再试"
        }
        // Other codes, including 200 with a non-ok status, use errMsg as it stands, even when it
        // is not Chinese. A missing errMsg falls back to the default text.
        if (!quietBizError) {
            com.evdator.english.applet.core.UniToastHelper.show(activity, msg)
        }
        throw BizException(msg)
    }
    private const val BODY_LOG_MAX = 3000
}
