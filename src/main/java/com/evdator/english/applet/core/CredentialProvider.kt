/*
 * Fetches short-lived access credentials with an HTTP GET to AppEnvironment.baseUrl() plus PATH,
 * caches the result in memory and decides when a new fetch is allowed. A call to getCredential
 * either returns the cached value or goes through fetchCredential, parseResponse and
 * computeExpiry. computeExpiry and readStr turn the JSON fields into an StsCredential. The cache
 * and the time of the last fetch are shared state, and both are changed only inside the
 * @Synchronized getCredential and clearCache. clearCache does not drop the credential; it only
 * makes it look expired.
 */
package com.evdator.english.applet.core

import com.evdator.english.applet.net.AppEnvironment
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object CredentialProvider {

    // Cached credentials are refreshed this long before they expire; fetches run at most once per MIN_FETCH_INTERVAL_MS.
    private const val REFRESH_AHEAD_MS = 300_000L // 5 minutes
    /**
     * With these values, a credential whose expireAtMs is 1,000,000 is served from cache only
     * while now is below 700,000.
     */
    private const val MIN_FETCH_INTERVAL_MS = 60_000L // at most once per minute

    private const val FALLBACK_TTL_MS = 900_000L // 15 minutes, used when the response has neither expiresIn nor a usable expiration
    private const val TIMEOUT_SEC = 10L

    @Volatile
    private var cached: StsCredential? = null

    /**
     * Starts at 0, so the first fetch is never throttled.
     */
    private var lastFetchAtMs = 0L
    /**
     * Built on first use, with 10-second connect and read timeouts.
     */
    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SEC, TimeUnit.SECONDS)
            .build()
    }
    private val gson = Gson()

    @Synchronized
    fun getCredential(allowFetch: Boolean, forceRefresh: Boolean): StsCredential? {
        val now = System.currentTimeMillis()
        val cur = cached
        if (!forceRefresh && cur != null && now < cur.expireAtMs - REFRESH_AHEAD_MS) {
            return cur
        }
        if (!allowFetch) return cur
        if (now - lastFetchAtMs < MIN_FETCH_INTERVAL_MS) return cur
        // Stamped before the request, so a failed fetch also blocks retries for a full minute.
        lastFetchAtMs = now
        // A failed fetch leaves the cache as it was and hands back the previous value.
        val fetched = fetchCredential() ?: return cur
        cached = fetched
        return fetched
    }

    private fun fetchCredential(): StsCredential? {
        // Any exception from the network, the JSON parsing or a field read ends as null. `use`
        // closes the response on every path.
        return runCatching {
            val url = AppEnvironment.baseUrl() + PATH
            val request = Request.Builder().url(url).get().build()
            http.newCall(request).execute().use { resp ->
                parseResponse(resp)
            }
        }.getOrElse {
            null
        }
    }

    private fun parseResponse(resp: Response): StsCredential? {
        // A non-2xx status or a missing body yields null. The fields may sit under a "data" object
        // or at the top level.
        if (!resp.isSuccessful) return null
        val root = gson.fromJson(resp.body?.string(), JsonObject::class.java)
            ?: return null
        val data = root.getAsJsonObject("data") ?: root
        val ak = data.readStr("accessKeyId")
        val sk = data.readStr("accessKeySecret")
        val token = data.readStr("securityToken")
        // All three secret fields must be non-empty. Endpoint, project and logstore instead fall
        // back to the defaults below.
        if (ak.isEmpty() || sk.isEmpty() || token.isEmpty()) return null
        val expireMs = computeExpiry(data)
        val endpoint = data.readStr("endpoint").ifEmpty { DEFAULT_ENDPOINT }
        val project = data.readStr("project").ifEmpty { DEFAULT_PROJECT }
        val logstore = data.readStr("logstore").ifEmpty { DEFAULT_LOGSTORE }
        val cred = StsCredential(ak, sk, token, expireMs, endpoint, project, logstore)
        val fmt = runCatching {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            sdf.format(Date(cred.expireAtMs))
        }.getOrDefault(cred.expireAtMs.toString())
        val leftMin = (cred.expireAtMs - System.currentTimeMillis()) / 60_000
        val akMasked = if (ak.length > 7) ak.substring(0, 7) + "***" else ak
        cred.toLogTarget()
        return cred
    }

    // expiresIn is in seconds; expiration is an ISO-8601 UTC time ending with Z
    private fun computeExpiry(data: JsonObject): Long {
        val now = System.currentTimeMillis()
        runCatching { data.get("expiresIn")?.asLong }
            .getOrNull()
            ?.takeIf { it > 0 }
            ?.let { return now + it * 1000 }
        val expRaw = data.readStr("expiration")
        if (expRaw.isNotEmpty()) {
            runCatching {
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.also {
                    val t = it.parse(expRaw)?.time ?: 0L
                    // runCatching is inline, so this returns from computeExpiry itself. A past or
                    // unparsable time falls through to the fallback.
                    if (t > now) return t
                }
            }
        }
        return now + FALLBACK_TTL_MS
    }

    /**
     * A missing key, JSON null, or an element with no string form, such as an object or array, all
     * read as "".
     */
    private fun JsonObject.readStr(key: String): String {
        return runCatching {
            val e = get(key)
            when (e) {
                is JsonNull -> ""
                null -> ""
                else -> e.asString ?: ""
            }
        }.getOrDefault("")
    }
    
    private const val TAG = "SlsCredential"
    /**
     * Appended to baseUrl with no separator added.
     */
    private const val PATH = "sts/token"
    private const val DEFAULT_ENDPOINT = "https://cn-beijing.log.aliyuncs.com"
    private const val DEFAULT_PROJECT = "english-app-log"
    private const val DEFAULT_LOGSTORE = "app-log"

    @Synchronized
    fun clearCache() {
        cached = cached?.withExpiry(System.currentTimeMillis())
    }
}
