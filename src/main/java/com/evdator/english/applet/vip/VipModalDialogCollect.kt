/*
 * Reloads the regulations each time the network monitor reports a reconnection.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.core.NetworkMonitor

suspend fun VipModalDialog.VipModalDialogCollect() {
    NetworkMonitor.getReconnected().collect { loadRegulations() }
}
