package com.evdator.english.applet.net

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 各环境的服务地址。
 *
 * 服务器地址取自系统属性 app.server（如 http://127.0.0.1:8089，只读一次）；未设置时用本地后端替身的地址。
 * 接口、静态资源与站点都在同一个地址下，统一以 "/" 结尾（Retrofit 的 baseUrl 要求）。
 */
object Endpoints {
    private const val DEFAULT_SERVER = "http://127.0.0.1:8089"

    private val server: String =
        (System.getProperty("app.server")?.trim()?.takeIf { it.isNotEmpty() } ?: DEFAULT_SERVER).trimEnd('/') + "/"

    enum class Env(val host: String, val baseUrl: String, val resourceUrl: String, val siteUrl: String) {
        RELEASE(server, server, server, server),
        PRE(server, server, server, server),
        /** 内网 */
        DEV(server, server, server, server);

        /** 需要证书 Pin 的域名（取各地址的主机名，去重）。 */
        fun pinnedHosts(): List<String> =
            listOf(host, baseUrl, resourceUrl, siteUrl).mapNotNull { it.toHttpUrlOrNull()?.host }.distinct()
    }

    /** 当前环境的接口地址。 */
    val baseUrl: String get() = AppEnvironment.baseUrl()
}
