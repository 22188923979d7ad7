/*
 * Waits half a second, then resets the dialog's day, date and input state.
 */
package com.evdator.english.applet.vip

import kotlinx.coroutines.delay

suspend fun VipModalDialog.HideSendTipDelay() {
    delay(500)
    clearDays()
    clearShowDays()
    clearDate()
    clearDayStr()
    clearShowInput()
}
