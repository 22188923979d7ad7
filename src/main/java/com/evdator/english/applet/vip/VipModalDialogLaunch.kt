/*
 * Keeps reconnection collection running only while the activity is at least CREATED.
 */
package com.evdator.english.applet.vip

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun VipModalDialog.VipModalDialogLaunch() {
    activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
        VipModalDialogCollect()
    }
}
