/*
 * Waits ms, then dismisses the dialog and runs onGot only if it is still showing.
 */
package com.evdator.english.applet.game.play

suspend fun PropModalDialog.autoClose(ms: Long, onGot: () -> Unit) {
    kotlinx.coroutines.delay(ms)
    dialog?.let { dlg ->
        if (dlg.isShowing) {
            dismissDialog()
            onGot()
        }
    }
}
