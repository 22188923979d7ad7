/*
 * Waits half a second before showing the input dialog.
 */
package com.evdator.english.applet.vip

import kotlinx.coroutines.delay

suspend fun VipModalDialog.RenderExpiredDelay() {
    delay(500L)
    showInputDialog()
}
