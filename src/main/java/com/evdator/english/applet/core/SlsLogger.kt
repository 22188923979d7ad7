/*
 * Collects device, screen and app details once in initialize, then sends log events to Alibaba
 * Cloud SLS through one producer client per topic. A successful initialize sets inited, and
 * enqueueLog drops every event until then. Queued work runs in submission order on one executor
 * thread. The topic is chosen by sendLog from the field keys and the level, and clients and their
 * configs are cached in maps keyed by that topic. appliedCoords and appliedToken record which
 * credential the configs hold, so a changed target rebuilds the clients and a changed token only
 * refreshes them. An unauthorized send result triggers a credential refetch on the same executor.
 */
package com.evdator.english.applet.core

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import com.tortator.applet.App
import com.evdator.english.applet.net.AppEnvironment
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import login.LoginStorage
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 阿里云 SLS 事件日志工具类（Android 实现）
 *
 * 接口：
 *   - logInfo(vararg fields)  / logWarn  / logError   → SLS 队列
 *   - logException(error, message, vararg fields)     → Throwable 解析 + SLS 队列
 *
 * 凭证：通过 [CredentialProvider] 提供。
 */
object SlsLogger {

    private const val TAG = "AliLog"

    /** 错误栈最大字符数 */
    private const val MAX_STACK_CHARS = 8000

    /** 包大小控制 */
    private const val PACKET_LOG_COUNT = 10
    private const val PACKET_TIMEOUT_MS = 10_000
    private const val MAX_BUFFER_LIMIT = 4 * 1024 * 1024  // 4MB

    /**
     * Becomes true only after every static tag, source and persistentDir have been set, so a
     * failed or missing initialize leaves logging off.
     */
    @Volatile private var inited = false
    /**
     * Built as environment-versionName-versionCode, e.g. environment "prod", version "1.2.0" and
     * code 120 give "prod-1.2.0-120".
     */
    @Volatile private var source: String = ""

    /** 磁盘缓存目录 */
    private var persistentDir: String = ""

    /** 单线程执行器：日志 Producer 的 addLog + Config 的新建都在此执行 */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(LogThreadFactory())

    /** 按 topic 缓存 Client（一个 topic 一份） */
    private val clients = ConcurrentHashMap<String, LogProducerClient>()

    /** Config — 保存以便凭证刷新 */
    private val configs = ConcurrentHashMap<String, LogProducerConfig>()

    // 已应用的凭证（用于比较）
    @Volatile private var appliedCoords: String? = null

    /**
     * Compared with each new stage credential in sendLog. It is set when a config is built or
     * refreshed and reset to null when the target changes.
     */
    @Volatile private var appliedToken: String? = null
    /** 静态字段快照 — 在 initialize 拼装一次，sendLog 直接取用 */
    private val staticTags = LinkedHashMap<String, String>()

    /**
     * Serializes the safeArea map and any field value that is not a string, number, boolean or
     * char.
     */
    private val gson = Gson()

    @JvmStatic
    val coroutineHandler: CoroutineExceptionHandler =
        UnhandledExceptionHandler(CoroutineExceptionHandler.Key)

    /** 初始化 */
    @JvmStatic
    fun initialize(app: App) {
        // Any exception here skips the rest, so inited stays false and no InitTask is queued.
        try {
            val pm = app.packageManager
            val pkgInfo = pm.getPackageInfo(app.packageName, 0)
            val versionName = pkgInfo.versionName ?: ""
            @Suppress("DEPRECATION")
            val versionCode = pkgInfo.versionCode.toString()

            // getRealMetrics fills dm with the full physical display, system bars included.
            // resources.displayMetrics at the next step gives the app window, which feeds the
            // window* tags.
            val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(dm)
            val metrics = app.resources.displayMetrics
            // Both bar heights come from system dimen resources by name and fall back to 0 when
            // the id is not found.
            val statusBarH = run {
                val id = app.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (id > 0) app.resources.getDimensionPixelSize(id) else 0
            }
            val navBarH = run {
                val id = app.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                if (id > 0) app.resources.getDimensionPixelSize(id) else 0
            }
            // Example: a 1080x2400 display with an 80 px status bar and a 130 px navigation bar
            // gives top 80, bottom 2270, width 1080 and height 2190.
            val safeArea = mapOf(
                "left" to 0,
                "top" to statusBarH,
                "right" to dm.widthPixels,
                "bottom" to dm.heightPixels - navBarH,
                "width" to dm.widthPixels,
                "height" to dm.heightPixels - statusBarH - navBarH
            )

            // Smallest width of 600 dp or more counts as a pad, so a 360 dp phone is tagged phone.
            val isPad = app.resources.configuration.smallestScreenWidthDp >= 600
            val androidId = Settings.Secure
                .getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val osVer = Build.VERSION.RELEASE

            // staticTags is insertion-ordered, so sendLog adds tags to each config in exactly this
            // order; calling initialize again overwrites the same keys.
            staticTags["system"] = "Android $osVer"
            staticTags["platform"] = "android"
            staticTags["deviceBrand"] = Build.BRAND ?: ""
            staticTags["deviceModel"] = Build.MODEL ?: ""
            staticTags["deviceType"] = if (isPad) "pad" else "phone"
            staticTags["deviceOrientation"] = "portrait"
            staticTags["osName"] = "android"
            staticTags["osVersion"] = osVer ?: ""
            staticTags["uniCompileVersion"] = ""
            staticTags["appVersion"] = versionName
            staticTags["browserName"] = ""
            staticTags["browserVersion"] = ""
            staticTags["deviceId"] = androidId
            staticTags["wgtVersion"] = versionName
            staticTags["launchPath"] = "pages/index/index"
            staticTags["envType"] = AppEnvironment.getEnvName()
            staticTags["client"] = "android-native"
            staticTags["versionCode"] = versionCode
            staticTags["devicePixelRatio"] = "${App.initDensity}"
            staticTags["screenWidth"] = "${dm.widthPixels}"
            staticTags["screenHeight"] = "${dm.heightPixels}"
            staticTags["windowWidth"] = "${metrics.widthPixels}"
            staticTags["windowHeight"] = "${metrics.heightPixels}"
            staticTags["windowTop"] = "0"
            staticTags["windowBottom"] = "0"
            staticTags["statusBarHeight"] = "$statusBarH"
            staticTags["screenTop"] = "0"
            staticTags["safeArea"] = gson.toJson(safeArea)

            // source：环境-版本名-版本号
            source = "${AppEnvironment.getEnvName()}-$versionName-$versionCode"
            // Each topic later gets its own file here, e.g. PAGE-INFO writes to sls/PAGE-INFO.dat
            // under the app files directory.
            persistentDir = "${app.filesDir.absolutePath}/sls"
            File(persistentDir).mkdirs()

            inited = true
            Log.i(TAG, "AliLog 初始化完成 source=$source")
        } catch (t: Throwable) {
            // init 失败也不阻塞 App
        }
        // Because the executor has a single thread, this InitTask runs before any task queued
        // after it.
        if (inited) {
            executor.execute(InitTask(0))
        }
    }

    // ── 日志方法 ──

    @JvmStatic fun logInfo(vararg fields: Pair<String, Any?>) = enqueueLog(fields.toMap(), "INFO")
    /**
     * As with logInfo, the pairs go through toMap, where a repeated key keeps its last value.
     */
    @JvmStatic fun logWarn(vararg fields: Pair<String, Any?>) = enqueueLog(fields.toMap(), "WARN")
    @JvmStatic fun logError(vararg fields: Pair<String, Any?>) = enqueueLog(fields.toMap(), "ERROR")

    /** 异常日志 — 自动解析 Throwable 为 message/errorName/errorMsg/errorStack 字段 */
    @JvmStatic
    fun logException(error: Throwable, message: String, vararg fields: Pair<String, Any?>) {
        val errorFields = buildErrorFields(message, error)
        // Caller fields are put after the parsed error fields, so a caller key such as message or
        // errorStack replaces the parsed value.
        val extra = fields.toMap()
        @Suppress("UNCHECKED_CAST")
        val merged = LinkedHashMap<String, Any?>(errorFields).apply { putAll(extra as Map<String, Any?>) }
        enqueueLog(merged, "ERROR")
    }

    /**
     * 把 Throwable 解析为 SLS 日志字段
     */
    @JvmStatic
    fun buildErrorFields(message: String, error: Throwable): Map<String, String> {
        val errorName = error.javaClass.simpleName
        val errorMsg = maskSensitive(error.message ?: "")
        val writer = StringWriter()
        error.printStackTrace(PrintWriter(writer))
        // The printed trace is cut to its first 8000 characters before masking. A 12000-character
        // trace keeps only its first 8000.
        val rawStack = writer.toString().take(MAX_STACK_CHARS)
        val errorStack = maskSensitive(rawStack)
        return mapOf(
            "message" to message,
            "errorName" to errorName,
            "errorMsg" to errorMsg,
            "errorStack" to errorStack
        )
    }

    // ── 核心 API — Producer 异步缓冲 ──

    /** 加入队列（非阻塞） */
    @JvmStatic
    fun enqueueLog(fields: Map<String, Any?>, level: String) {
        if (!inited) return

        // The route is read on the caller's thread when the event is logged, not when it is sent.
        // Any exception yields an empty path.
        val routePath = runCatching { AppLifecycleObserver.currentRoutePath }.getOrDefault("")
        executor.execute(SendTask(fields, routePath, level))
    }

    /**
     * Pushes the new key, secret and token into every stored config. appliedToken changes only if
     * every reset succeeds, so after a failure the next stage sendLog still sees a mismatch and
     * tries again.
     */
    fun refreshCredentials(credential: StsCredential) {
        try {
            configs.values.forEach {
                it.resetSecurityToken(
                    credential.accessKeyId,
                    credential.accessKeySecret,
                    credential.securityToken
                )
            }
            appliedToken = credential.securityToken
            Log.i(TAG, "SLS 凭证已刷新，作用于 ${configs.size} 个 config")
        } catch (t: Throwable) {
            // ignore
        }
    }

    @JvmStatic
    fun sendLog(fields: Map<String, Any?>, level: String, isStage: Boolean) {
        // && binds tighter than ||, so the API prefix needs config and res together, or url, or
        // errorReason. {"url": …} at WARN gives API-WARN, while {"config": …} alone gives
        // PAGE-WARN.
        val rawApiPrefix = fields.containsKey("config") && fields.containsKey("res") ||
                fields.containsKey("url") || fields.containsKey("errorReason")
        val topicPrefix = if (rawApiPrefix) "API-" else "PAGE-"
        val topic = "$topicPrefix$level"
        // With no credential the event is dropped and no client is created.
        val credential = CredentialProvider.getCredential(isStage, false) ?: return

        // ── 凭证变更检测：环境（coords）切换 → 销毁重建；token 变化 → resetSecurityToken ──
        if (isStage) {
            val coords = credential.toLogTarget()
            // appliedCoords is null on the first build, so nothing is torn down then. A different
            // target destroys all clients and clears both maps, so the lookup below misses and
            // rebuilds with the new credential.
            if (appliedCoords != null && appliedCoords != coords) {
                // 环境切换 → 销毁旧 Producer
                try {
                    clients.values.forEach { it.destroyLogProducer() }
                    clients.clear()
                    configs.clear()
                    appliedToken = null
                    appliedCoords = null
                } catch (t: Throwable) {
                    // ignore
                }
                // fall through → 走 clients 分支创建新的
            } else if (credential.securityToken != appliedToken) {
                // token 变化 → 只刷新 SDK 内部凭证
                refreshCredentials(credential)
            }
        }

        // Clients are created lazily, one per topic, and reused by every later event on that
        // topic.
        var client = clients[topic]
        if (client == null) {
            client = try {
                val newConfig = LogProducerConfig(
                    App.instance,
                    credential.endpoint,
                    credential.project,
                    credential.logstore,
                    credential.accessKeyId,
                    credential.accessKeySecret,
                    credential.securityToken
                ).also { config ->
                    configs[topic] = config
                    // Records the credential this config was built from, which later calls compare
                    // against.
                    appliedToken = credential.securityToken
                    appliedCoords = credential.toLogTarget()

                    config.setTopic(topic)
                    config.setSource(source)
                    staticTags.forEach { (k, v) -> config.addTag(k, v) }

                    // 包大小控制
                    config.setPacketLogCount(PACKET_LOG_COUNT)
                    config.setPacketTimeout(PACKET_TIMEOUT_MS)
                    config.setMaxBufferLimit(MAX_BUFFER_LIMIT)
                    // One sender thread per client, with packets of up to 10 logs or a 10 s
                    // timeout, whichever comes first.
                    config.setSendThreadCount(1)

                    // 磁盘缓存
                    config.setPersistent(1)
                    // Disk cache allows 10 files of 1,048,576 bytes each and up to 65536 logs per
                    // topic, and unauthorized logs are kept rather than dropped.
                    config.setPersistentFilePath("$persistentDir/$topic.dat")
                    config.setPersistentForceFlush(1)
                    config.setPersistentMaxFileCount(10)
                    config.setPersistentMaxFileSize(1024 * 1024) // 1MB
                    config.setPersistentMaxLogCount(65536)

                    // 403 时保留数据
                    config.setDropUnauthorizedLog(0)
                }
                // Each send result of this topic's client comes back through handleSendResult.
                LogProducerClient(newConfig) { resultCode, _, _, _, _ -> handleSendResult(resultCode) }
            } catch (t: Throwable) {
                // A failed build returns without storing a client, so the next event on this topic
                // tries again.
                null
            } ?: return
            clients[topic] = client
        }

        // ── 单条日志发送 ──
        val log = com.aliyun.sls.android.producer.Log().apply {
            // SLS expects seconds, so milliseconds are integer-divided, e.g. 12,345 ms becomes 12.
            setLogTime(System.currentTimeMillis() / 1000)
            for ((k, v) in fields) {
                // null becomes "", strings pass through, and numbers, booleans and chars use
                // toString, so 3.5 gives "3.5". Other values become JSON, e.g. mapOf("a" to 1)
                // gives {"a":1}, with toString used if Gson throws.
                val value = when (v) {
                    null -> ""
                    is String -> v
                    else -> if (v is Number || v is Boolean || v is Char) v.toString()
                            else try { gson.toJson(v) } catch (e: Throwable) { v.toString() }
                }
                putContent(k, value)
            }
        }
        val result = client.addLog(log)
        if (!result.isLogProducerResultOk) {
            // addLog 失败
        }
    }

    @JvmStatic
    fun handleSendResult(producerResult: Int) {
        val result = LogProducerResult.fromInt(producerResult)
        // Only the unauthorized result triggers work, and every other code is ignored here.
        if (result == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED) {
            // 403 → 交给执行器处理
            executor.execute {
                // The credential is marked expired and fetched again, then pushed into every config.
                CredentialProvider.clearCache()
                // If the refetch returns null, the configs keep their old token.
                CredentialProvider.getCredential(true, true)?.let { refreshCredentials(it) }
            }
        }
    }

    // ── 用户信息提取 ──

    /**
     * 获取用户信息字段 — userId 取 loginInfo.id，mobile 中间四位脱敏
     */
    @JvmStatic
    fun getUserInfoFields(): Map<String, String> {
        // A failed or empty load yields null, and both fields become "".
        val info = runCatching { LoginStorage.loadLoginInfo() }.getOrNull()

        val userId = info?.id ?: ""
        // Only 11-character numbers are masked, e.g. 13812345678 becomes 138****5678; any other
        // length gives "".
        val mobile = info?.mobile?.let { m ->
            if (m.length == 11) m.substring(0, 3) + "****" + m.substring(7) else ""
        } ?: ""

        return mapOf("userId" to userId, "mobile" to mobile)
    }

    /**
     * 日志脱敏
     */
    @JvmStatic
    fun maskSensitive(text: String): String {
        // 隐藏 token= 后面 8 位及以上的连续字符
        val r1 = Regex("""(?i)(token[=:"\s]+)[A-Za-z0-9._-]{8,}""").replace(text, "$1***")
        // 隐藏手机号
        val r2 = Regex("""1[3-9]\d{9}""").replace(r1, "***********")
        // token=abcd1234xy becomes token=***, while token=abc is kept because it is shorter than 8
        // characters. The phone pattern then runs on that result with no boundaries, so
        // 0013912345678 becomes 00 followed by eleven asterisks.
        return r2
    }
}
