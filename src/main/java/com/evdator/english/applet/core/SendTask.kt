package com.evdator.english.applet.core

/**
 * Runs on the SlsLogger executor: adds the page path captured when the log was queued and the
 * user info, then sends the log in real time.
 */
internal class SendTask(
    private val fields: Map<String, Any?>,
    private val routePath: String,
    private val level: String
) : Runnable {
    override fun run() {
        val merged = LinkedHashMap<String, Any?>(fields)
        merged["pagePath"] = routePath
        merged.putAll(SlsLogger.getUserInfoFields())
        SlsLogger.sendLog(merged, level, true)
    }
}
