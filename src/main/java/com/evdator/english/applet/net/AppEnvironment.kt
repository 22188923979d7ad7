/*
 * Picks one endpoint set by matching the fixed envType string against the names of the
 * Endpoints.Env entries, ignoring case. It builds the host, base, resource, audio and level-icon
 * URLs from that entry. Every accessor reads the same `current` value, so one change to envType
 * switches all of them together.
 */
package com.evdator.english.applet.net

object AppEnvironment {
    private val envType = "release"

    /**
     * Runs when the object is first used, so an envType that matches no entry throws at the first
     * access of any member.
     */
    private val current: Endpoints.Env = Endpoints.Env.entries.firstOrNull { it.name.equals(envType, ignoreCase = true) }
        ?: error("未知的环境类型:$envType")

    val host: String get() = current.host

    fun baseUrl(): String = current.baseUrl

    fun getCurrentEnv(): Endpoints.Env = current

    fun getEnvName(): String = envType

    /**
     * RELEASE keeps the plain file name; any other entry adds its lowercased name, e.g. an entry
     * named TEST gives "app/regulations.test.json".
     */
    fun regulationsPath(env: Endpoints.Env = current): String = if (env == Endpoints.Env.RELEASE) "app/regulations.json" else "app/regulations.${env.name.lowercase()}.json"

    /** 是否已配置服务器 host */
    val isConfigured: Boolean get() = host.isNotBlank()

    /** 将相对路径（去掉开头的 "/"）拼接到资源地址后 */
    fun buildUrl(path: String): String {
        // Leading slashes are stripped so that "/a.png" and "a.png" both resolve to resourceUrl +
        // "a.png".
        return current.resourceUrl + path.trimStart('/')
    }

    /** 根据单词拼出音频 URL：audio/words/{首字母}/{lowercase}.wav */
    fun wordAudioUrl(word: String): String {
        val w = word.lowercase()
        // The word must be non-empty, because substring(0, 1) throws on "". For "Apple" the path
        // is audio/words/a/apple.wav.
        val prefix = w.substring(0, 1)
        return buildUrl("audio/words/$prefix/$w.wav")
    }

    /** 等级图标 URL：static/img/level/level-icon/{level}.png */
    fun levelIconUrl(level: String): String {
        return current.siteUrl + "static/img/level/level-icon/$level.png"
    }
}
