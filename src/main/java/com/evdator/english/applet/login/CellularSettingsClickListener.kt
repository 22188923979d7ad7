/*
 * Handles the guide's settings button. It tries a fixed list of system settings intents in order,
 * and reports WENT_TO_SETTINGS for the first one that starts. It reports USE_SMS if none of them
 * starts. A handled flag, shared with the dialog's other listeners, makes the callback fire at
 * most once.
 */
package com.evdator.english.applet.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.evdator.english.applet.core.SlsLogger
import kotlin.jvm.internal.Ref

// 引导弹窗“去设置”：依次尝试拉起系统设置页，全部拉不起则改走短信
internal class CellularSettingsClickListener(private val source: String, private val activity: Activity, private val airplaneMode: Boolean, private val handled: Ref.BooleanRef, private val callback: GuideActionCallback) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        CellularGuide.logGuideEvent("去设置", source)
        // In airplane mode the airplane page is tried first; otherwise the roaming page is. Both
        // lists then fall back to wireless settings, then the top-level settings page.
        val candidates = if (airplaneMode) listOf("android.settings.AIRPLANE_MODE_SETTINGS", "android.settings.WIRELESS_SETTINGS", "android.settings.SETTINGS") else listOf("android.settings.DATA_ROAMING_SETTINGS", "android.settings.WIRELESS_SETTINGS", "android.settings.SETTINGS")
        var action: CellularGuide.Action? = null
        for (name in candidates) {
            val intent = Intent(name)
            val pkg = runCatching { activity.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName }.getOrNull()
            // An intent that resolves to another package is skipped. An intent that resolves to
            // nothing is still tried, and a failed start is caught below.
            if (pkg != null && pkg != "com.android.settings") continue
            if (runCatching { activity.startActivity(intent); true }.getOrDefault(false)) { action = CellularGuide.Action.WENT_TO_SETTINGS; break }
        }
        // USE_SMS is reported only when no candidate started.
        if (action == null) {
            SlsLogger.logWarn("message" to "一键登录引导：系统设置页全部拉不起", "airplane" to airplaneMode, "from" to "CellularGuide.openSettings")
            action = CellularGuide.Action.USE_SMS
        }
        if (!handled.element) { handled.element = true; callback(action) }
    }
}
