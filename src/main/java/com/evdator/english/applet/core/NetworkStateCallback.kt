/*
 * Turns connectivity callbacks into true or false posts to NetworkMonitor. A capabilities change
 * posts whether the network offers internet capability.
 */
package com.evdator.english.applet.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

// Reports network availability changes to NetworkMonitor.
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetworkMonitor.post(NetworkMonitor.INSTANCE, true)
    }

    override fun onLost(network: Network) {
        NetworkMonitor.post(NetworkMonitor.INSTANCE, false)
    }

    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
        // This can fire repeatedly for one network, so the same value may be posted several times.
        val ok = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        NetworkMonitor.post(NetworkMonitor.INSTANCE, ok)
    }
}
