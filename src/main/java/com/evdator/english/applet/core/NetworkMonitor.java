package com.evdator.english.applet.core;

import android.net.ConnectivityManager;

import com.tortator.applet.MainActivity;

import dispatch.MainDispatcherHolder;
import kotlin.Result;

import kotlinx.coroutines.X_2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.n0_2;

import runtime.UnitValue;
import scheduling.BackgroundScheduler;

/**
 * Process-wide connectivity state; isOnline starts true, so the app assumes online until told
 * otherwise.
 */
public final class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";
    private static ConnectivityManager.NetworkCallback callback;
    private static ConnectivityManager connectivityManager;
    private static boolean consentEdgeSent;
    private static volatile boolean isOnline = true;
    private static X_2 probeJob;
    private static boolean started;
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private static final kotlinx.coroutines.flow.b_2 _reconnected = kotlinx.coroutines.flow.g_2.a(0, 1, BufferOverflow.DROP_OLDEST);
    private static final kotlinx.coroutines.flow.d_2 reconnected = _reconnected;
    private static final kotlinx.coroutines.w_2 scope;

    static {
        n0_2 supervisorJob = kotlinx.coroutines.x_2.b();
        BackgroundScheduler defaultDispatcher = kotlinx.coroutines.F_2.a;
        scope = kotlinx.coroutines.x_2.a(kotlin.coroutines.e_2.c(supervisorJob, MainDispatcherHolder.dispatcher.immediate));
    }

    // Stores the new state; coming back online stops probing and emits a reconnect event.
    public static final void updateOnline(NetworkMonitor monitor, boolean online) {
        monitor.getClass();
        // Read before overwriting so only an offline-to-online change emits; repeated online
        // reports do not.
        boolean wasOnline = NetworkMonitor.isOnline;
        NetworkMonitor.isOnline = online;
        if (online) {
            X_2 job = NetworkMonitor.probeJob;
            if (job != null) {
                // Any running probe is cancelled once online, and the slot cleared so a later
                // startProbe can launch again.
                job.s(null);
            }
            NetworkMonitor.probeJob = null;
            if (!wasOnline) {
                _reconnected.c(UnitValue.INSTANCE);
            }
        }
    }

    public static final void post(NetworkMonitor monitor, boolean online) {
        monitor.getClass();
        kotlinx.coroutines.x_2.m(scope, null, null, new NetworkMonitor$post$1(online, null), 3);
    }

    public static final void markOffline() {
        isOnline = false;
    }

    public static final void clearProbeJob() {
        probeJob = null;
    }

    public static final void startProbe(NetworkMonitor monitor) {
        monitor.getClass();
        // At most one probe runs; while probeJob is set, further calls do nothing.
        if (probeJob == null) {
            probeJob = kotlinx.coroutines.x_2.m(scope, null, null, new NetworkMonitor$startProbe$1(2, null), 3);
        }
    }

    public static kotlinx.coroutines.flow.d_2 getReconnected() {
        return reconnected;
    }

    public static boolean isOnline() {
        return isOnline;
    }

    // Signals a reconnect once after consent has been given.
    public static void notifyConsentEdge() {
        ConsentManager.INSTANCE.getClass();
        // consentEdgeSent limits this to one emission until resetConsentEdge or stop clears it.
        if (ConsentManager.hasConsent() && !consentEdgeSent) {
            consentEdgeSent = true;
            isOnline = true;
            _reconnected.c(UnitValue.INSTANCE);
        }
    }

    public static void resetConsentEdge() {
        consentEdgeSent = false;
    }

    public static void reportOffline() {
        kotlinx.coroutines.x_2.m(scope, null, null, new NetworkMonitor$reportOffline$1(2, null), 3);
    }

    public static void start(MainActivity activity) {
        if (started) {
            return;
        }
        // Set before the service lookup, so even when no ConnectivityManager is found, later calls
        // return early until stop.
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
        DefaultNetworkCallback networkCallback = (DefaultNetworkCallback) (callback = new DefaultNetworkCallback());
        Object result;
        // Registration failure is swallowed; the callback stays stored, so stop still tries to
        // unregister it.
        try {
            manager.registerDefaultNetworkCallback(networkCallback);
            result = UnitValue.INSTANCE;
        } catch (Throwable error) {
            result = kotlin.b_2.a(error);
        }
        Result.a(result);
    }

    public static void stop() {
        X_2 job = NetworkMonitor.probeJob;
        if (job != null) {
            job.s(null);
        }
        NetworkMonitor.probeJob = null;
        ConnectivityManager manager = NetworkMonitor.connectivityManager;
        ConnectivityManager.NetworkCallback networkCallback = NetworkMonitor.callback;
        if (manager != null && networkCallback != null) {
            try {
                manager.unregisterNetworkCallback(networkCallback);
            } catch (Throwable error) {
                kotlin.b_2.a(error);
            }
        }
        NetworkMonitor.callback = null;
        NetworkMonitor.connectivityManager = null;
        // Clearing these lets a later start register again and the consent edge fire again;
        // isOnline keeps its last value.
        started = false;
        consentEdgeSent = false;
    }
}
