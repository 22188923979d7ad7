/*
 * Reports an uncaught exception as an ERROR log with thread name, route path and user fields, then
 * passes it to the wrapped handler, if any.
 */
package com.evdator.english.applet.core

internal class CrashHandler(private val delegate: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            val fields = SlsLogger.buildErrorFields("onError", ex).toMutableMap()
            fields.putAll(
                mapOf(
                    "thread" to thread.name,
                    "pagePath" to runCatching { AppLifecycleObserver.currentRoutePath }.getOrElse { "" },
                )
            )
            fields.putAll(SlsLogger.getUserInfoFields())
            SlsLogger.sendLog(fields, "ERROR", isStage = false)
        } catch (e: Throwable) {
            // 日志上报失败不能阻断系统崩溃流程
        }
        // Outside the try, so a failed report never stops the wrapped handler from running.
        delegate?.uncaughtException(thread, ex)
    }
}
