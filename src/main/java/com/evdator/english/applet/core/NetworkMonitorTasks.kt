package com.evdator.english.applet.core

import com.evdator.english.applet.net.RequestClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The coroutine bodies NetworkMonitor (Java) launches on its main-thread scope.
 */
internal object NetworkMonitorTasks {

    private const val PROBE_FIRST_DELAY_MS = 2_000L
    private const val PROBE_MAX_DELAY_MS = 30_000L

    @JvmStatic
    fun post(scope: CoroutineScope, online: Boolean): Job = scope.launch {
        NetworkMonitor.updateOnline(NetworkMonitor.INSTANCE, online)
    }

    /** Probes the server with a doubling delay (2 s up to 30 s) until it answers, then reports online. */
    @JvmStatic
    fun startProbe(scope: CoroutineScope): Job = scope.launch {
        var wait = PROBE_FIRST_DELAY_MS
        while (true) {
            delay(wait)
            if (RequestClient.probeReachable()) break
            wait = (wait * 2).coerceAtMost(PROBE_MAX_DELAY_MS)
        }
        // The slot is freed first, so updateOnline does not cancel this finishing job.
        NetworkMonitor.clearProbeJob()
        NetworkMonitor.updateOnline(NetworkMonitor.INSTANCE, true)
    }

    @JvmStatic
    fun reportOffline(scope: CoroutineScope): Job = scope.launch {
        NetworkMonitor.markOffline()
        NetworkMonitor.startProbe(NetworkMonitor.INSTANCE)
    }
}
