/*
 * Fetches STS credentials from the backend `oss/token` endpoint and keeps one cached copy in this
 * singleton. `getCredential` decides whether a fetch is due, `fetchCredential` performs a blocking
 * OkHttp call and parses it, and `parseExpiry` turns the response into an absolute expiry time.
 * The `cached` credential and `lastFetchAtMs` are shared state, guarded by `@Synchronized` on
 * `getCredential` and `expireNow`, so concurrent callers wait behind one network fetch.
 */
package com.evdator.english.applet.core

import com.evdator.english.applet.net.AppEnvironment
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import login.LoginStorage
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * 从后端 GET oss/token 获取（并缓存）STS 临时凭证。
 *
 * 缓存策略：
 * - 缓存至过期前 REFRESH_AHEAD_MS，两次远程拉取至少间隔 MIN_FETCH_INTERVAL_MS。
 * - 拉取失败时继续返回已缓存的凭证；从未拿到过凭证时返回 null。
 */
object OssCredentialProvider {

    private const val TAG = "OssCredential"

    private val gson = Gson()

    /**
     * Built lazily on the first fetch, with 10-second connect and read timeouts.
     */
    private val http by lazy {
        OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
                .build()
    }

    private const val TIMEOUT_SEC = 10L

    /** 剩余有效期小于该阈值即提前预取下一组凭证 */
    private const val REFRESH_AHEAD_MS = 5 * 60_000L

    /** 两次远程拉取的最小间隔 */
    private const val MIN_FETCH_INTERVAL_MS = 60_000L

    /** 后端未给过期时间时的兜底 TTL（15 分钟） */
    private const val FALLBACK_TTL_MS = 15 * 60_000L

    @Volatile
    private var cached: OssCredential? = null

    private var lastFetchAtMs = 0L

    /** 取缓存的凭证；临期时尝试刷新。从未拿到过凭证时返回 null */
    @Synchronized
    fun getCredential(): OssCredential? {
        val now = System.currentTimeMillis()
        val c = cached
        // Example: expiry T and now T-4 min is stale, because less than `REFRESH_AHEAD_MS`
        // remains.
        val stale = c == null || now >= c.expireAtMs - REFRESH_AHEAD_MS
        // If the last attempt was 30 s ago, the fetch is skipped and the existing cache is
        // returned, even when null.
        if (stale && (now - lastFetchAtMs) >= MIN_FETCH_INTERVAL_MS) {
            // The attempt time is recorded before fetching, so failed fetches are throttled too.
            lastFetchAtMs = now
            fetchCredential()?.let {
                cached = it
                return it
            }
        }
        // 拉取失败或无需刷新：返回缓存
        return cached
    }

    /** 同步拉取一次凭证（OkHttp 同步阻塞，调用方需在 IO 线程）。请求失败 / 解析失败返回 null */
    private fun fetchCredential(): OssCredential? {
        // Any thrown exception, whether network, JSON or a non-object `data`, ends as null.
        return runCatching {
            val request = Request.Builder()
                    .url(AppEnvironment.baseUrl() + "oss/token")
                    .header("token", LoginStorage.loadLoginInfo().let { it.token ?: it.id.orEmpty() })
                    .get()
                    .build()
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    return@runCatching null
                }
                val body = resp.body?.string()
                // Gson returns null for an empty body, and that case yields null.
                val bodyJson = gson.fromJson(body, JsonObject::class.java) ?: return@runCatching null
                // 优先取 data 段；没有 data 字段时自身即凭证对象
                val json = bodyJson.getAsJsonObject("data") ?: bodyJson
                val accessKeyId = json.readString("accessKeyId")
                val accessKeySecret = json.readString("accessKeySecret")
                val securityToken = json.readString("securityToken")
                // All three secret fields are required; bucket, endpoint and prefix fall back to
                // built-in defaults.
                if (accessKeyId.isEmpty() || accessKeySecret.isEmpty() || securityToken.isEmpty()) {
                    return@runCatching null
                }
                val cred = OssCredential(
                        accessKeyId = accessKeyId,
                        accessKeySecret = accessKeySecret,
                        securityToken = securityToken,
                        expireAtMs = parseExpiry(json),
                        bucket = json.readString("bucket").ifEmpty { "english-project" },
                        endpoint = json.readString("endpoint").ifEmpty { "https://oss-cn-beijing.aliyuncs.com" },
                        keyPrefix = json.readString("keyPrefix").ifEmpty { "/user/feedback" }
                )
                val ak = cred.accessKeyId
                val maskedAk = if (ak.length > 7) ak.substring(0, 7) + "***" else ak
                val expireTimeStr = runCatching {
                    val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    fmt.format(Date(cred.expireAtMs))
                }.getOrDefault(cred.expireAtMs.toString())
                val diffMs = cred.expireAtMs - System.currentTimeMillis()
                val diffMin = diffMs / 60_000
                cred
            }
        }.getOrNull()
    }

    /**
     * Missing, JSON null, or values that can't be read as a string all become an empty string.
     */
    private fun JsonObject.readString(key: String): String = runCatching {
        val e = get(key)
        if (e == null || e is JsonNull) null else e.asString
    }.getOrNull().orEmpty()

    /**
     * 解析凭证过期时间（毫秒）。
     * 优先 expiresIn（秒，相对量），回退 expiration（ISO8601 UTC），最后默认 15 分钟。
     */
    private fun parseExpiry(json: JsonObject): Long {
        val now = System.currentTimeMillis()
        val expiresIn = runCatching {
            // A non-numeric value throws inside `runCatching` and is treated as 0.
            json.get("expiresIn")?.asLong ?: 0L
        }.getOrDefault(0L)
        // Example: `expiresIn` 3600 gives now + 3,600,000 ms.
        if (expiresIn > 0L) return now + expiresIn * 1000L

        val expiration = json.readString("expiration")
        if (expiration.isNotEmpty()) {
            val parsed = runCatching {
                // Only this exact pattern with a literal Z parses; strings with fractional seconds
                // or offsets fall through to the default.
                val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                fmt.parse(expiration)?.time ?: 0L
            }.getOrDefault(0L)
            // A parsed time already in the past is ignored.
            if (parsed > now) return parsed
        }
        return now + FALLBACK_TTL_MS
    }

    /** 把缓存的凭证标为已过期，下次取用时重新拉取（受最小拉取间隔限制） */
    @Synchronized
    fun expireNow() {
        // Keeps the credential itself, so it stays available as a fallback if the forced refetch
        // fails or is throttled.
        cached = cached?.copy(expireAtMs = System.currentTimeMillis())
    }
}
