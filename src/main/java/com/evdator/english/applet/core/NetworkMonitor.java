/*
 * Tracks whether the device is online and publishes reconnect events to collectors of reconnected.
 * start registers a NetworkStateCallback as the default network callback once, and stop cancels
 * any probe, unregisters the callback and resets started and consentEdgeSent so start can run
 * again. State reports and probes run through NetworkMonitorTasks on one shared scope.
 * updateOnline records the new state, ends probing when online and emits only on an
 * offline-to-online change, while notifyConsentEdge adds one emission after privacy consent.
 */
package com.evdator.english.applet.core;

import android.net.ConnectivityManager;

import com.tortator.applet.MainActivity;

import kotlin.Unit;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

public final class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";
    private static ConnectivityManager.NetworkCallback callback;
    private static ConnectivityManager connectivityManager;
    private static boolean consentEdgeSent;
    // Public so Kotlin reads NetworkMonitor.isOnline / NetworkMonitor.reconnected as properties.
    public static volatile boolean isOnline = true;
    /**
     * At most one probe runs: startProbe launches only when this is null, and coming online, stop
     * and clearProbeJob set it back to null.
     */
    private static Job probeJob;
    private static boolean started;
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    /**
     * Replay 0 with one buffered slot and DROP_OLDEST makes tryEmit succeed without suspending;
     * late subscribers miss earlier events, and an unconsumed event is replaced by the newest.
     */
    private static final MutableSharedFlow<Unit> _reconnected = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    public static final SharedFlow<Unit> reconnected = _reconnected;
    private static final CoroutineScope scope;

    static {
        CompletableJob supervisorJob = kotlinx.coroutines.SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // SupervisorJob keeps one failed child from cancelling the scope, and Main.immediate runs
        // launched work on the main thread without re-dispatching when already there.
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(supervisorJob.plus(Dispatchers.getMain().getImmediate()));
    }

    // Stores the new state; coming back online stops probing and emits a reconnect event.
    public static final void updateOnline(NetworkMonitor monitor, boolean online) {
        monitor.getClass();
        boolean wasOnline = NetworkMonitor.isOnline;
        NetworkMonitor.isOnline = online;
        if (online) {
            Job job = NetworkMonitor.probeJob;
            if (job != null) {
                job.cancel((java.util.concurrent.CancellationException) null);
            }
            NetworkMonitor.probeJob = null;
            // Emits only on a false-to-true change: offline then online emits once, while a
            // repeated online report emits nothing.
            if (!wasOnline) {
                _reconnected.tryEmit(Unit.INSTANCE);
            }
        }
    }

    public static final void post(NetworkMonitor monitor, boolean online) {
        monitor.getClass();
        NetworkMonitorTasks.post(scope, online);
    }

    public static final void markOffline() {
        isOnline = false;
    }

    public static final void clearProbeJob() {
        probeJob = null;
    }

    public static final void startProbe(NetworkMonitor monitor) {
        monitor.getClass();
        // Further calls are ignored while a probe is running, so repeated calls do not stack
        // probes.
        if (probeJob == null) {
            probeJob = NetworkMonitorTasks.startProbe(scope);
        }
    }

    public static SharedFlow<Unit> getReconnected() {
        return reconnected;
    }

    public static boolean isOnline() {
        return isOnline;
    }

    // Signals a reconnect once after consent has been given.
    public static void notifyConsentEdge() {
        PrivacyConsent.INSTANCE.getClass();
        // Emits, and forces isOnline to true, only the first time after consent is granted; later
        // calls do nothing until resetConsentEdge or stop clears the flag.
        if (PrivacyConsent.isAgreed() && !consentEdgeSent) {
            consentEdgeSent = true;
            isOnline = true;
            _reconnected.tryEmit(Unit.INSTANCE);
        }
    }

    public static void resetConsentEdge() {
        consentEdgeSent = false;
    }

    public static void reportOffline() {
        NetworkMonitorTasks.reportOffline(scope);
    }

    public static void start(MainActivity activity) {
        if (started) {
            return;
        }
        // started is set before the manager lookup, so if no ConnectivityManager is found, later
        // calls still return early until stop runs.
        started = true;
        Object systemService = activity.getApplicationContext().getSystemService("connectivity");
        ConnectivityManager manager;
        if (systemService instanceof ConnectivityManager) {
            manager = (ConnectivityManager) systemService;
        } else {
            manager = null;
        }
        if (manager == null) {
            return;
        }
        connectivityManager = manager;
        NetworkStateCallback networkCallback = (NetworkStateCallback) (callback = new NetworkStateCallback());
        Object result;
        try {
            // A registration failure is caught and dropped; manager and callback stay stored, so
            // stop will still try to unregister.
            manager.registerDefaultNetworkCallback(networkCallback);
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = kotlin.ResultKt.createFailure(error);
        }
    }

    public static void stop() {
        Job job = NetworkMonitor.probeJob;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        NetworkMonitor.probeJob = null;
        ConnectivityManager manager = NetworkMonitor.connectivityManager;
        ConnectivityManager.NetworkCallback networkCallback = NetworkMonitor.callback;
        if (manager != null && networkCallback != null) {
            try {
                manager.unregisterNetworkCallback(networkCallback);
            } catch (Throwable error) {
                kotlin.ResultKt.createFailure(error);
            }
        }
        NetworkMonitor.callback = null;
        NetworkMonitor.connectivityManager = null;
        started = false;
        // Resetting these flags lets a later start and a later consent edge run again.
        consentEdgeSent = false;
    }
}
