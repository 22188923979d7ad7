/*
 * Reacts when one-key login is blocked by the device environment. onEnvBlock drops straight to the
 * SMS form if the device has no telephony, or if a retry after visiting settings is still blocked.
 * Otherwise it shows a single guide dialog. That dialog's buttons and its cancel listener share
 * one handled flag and one GuideActionCallback, so at most one guide action reaches the activity.
 */
package com.evdator.english.applet.login

import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.tortator.applet.R
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.core.UniToastHelper
import kotlin.jvm.internal.Ref

internal class EnvBlockHandler(private val activity: LoginActivity) : LoginListener {
    /**
     * This clears the pending retry fallback and the silent-retry flag before it shows the
     * optional 2-second toast and then the SMS form.
     */
    override fun showFallback(toast: String?, logReason: String) {
        activity.clearRetryFallback()
        activity.silentRetry = false
        toast?.let { UniToastHelper.show(activity, it, 2000L) }
        activity.showSmsForm()
    }

    override fun onEnvBlock(block: OneKeyLoginManager.EnvBlock, logReason: String) {
        activity.clearRetryFallback()
        activity.binding.tvOneKey.visibility = View.VISIBLE
        // Without the telephony feature, no guide is offered; the SMS form is shown with a toast
        // instead.
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            showFallback(activity.getString(R.string.onekey_toast_unavailable), "env:$logReason:no_telephony")
            return
        }
        // silentRetry means this block came from the automatic retry after returning from
        // settings. The flag is reset, and the user goes silently to SMS without seeing the guide
        // again.
        if (activity.silentRetry) {
            activity.silentRetry = false
            SlsLogger.logInfo("message" to "一键登录引导：设置回来自动重试仍被挡，静默落短信",
                "code" to logReason, "from" to "LoginActivity")
            activity.showSmsForm()
            return
        }
        // This avoids stacking a second guide dialog while one is still visible.
        if (activity.guideDialog?.isShowing == true) return
        val onConfirm = GuideActionCallback(activity)
        val handled = Ref.BooleanRef()
        // Airplane mode is checked only for NO_CELLULAR. An absent global setting reads as 0,
        // meaning off.
        val airplane = block == OneKeyLoginManager.EnvBlock.NO_CELLULAR &&
            Settings.Global.getInt(activity.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
        // source tags every guide log event. For example, NO_CELLULAR with airplane mode off gives
        // "data_off".
        val source = when {
            block == OneKeyLoginManager.EnvBlock.NO_SIM -> "no_sim"
            airplane -> "airplane"
            else -> "data_off"
        }
        CellularGuide.logGuideEvent("曝光", source)
        val b = AlertDialog.Builder(activity)
        // The no-SIM dialog offers only the OK button. The other cases get a settings button plus
        // a cancel button.
        if (block == OneKeyLoginManager.EnvBlock.NO_SIM) {
            b.setTitle(R.string.cellular_guide_no_sim_title).setMessage(R.string.cellular_guide_no_sim_msg)
                .setPositiveButton(R.string.cellular_guide_ok, CellularGuideButtonListener(source, handled, onConfirm, 0))
        } else {
            b.setTitle(if (airplane) R.string.cellular_guide_airplane_title else R.string.cellular_guide_data_title)
                .setMessage(if (airplane) R.string.cellular_guide_airplane_msg else R.string.cellular_guide_data_msg)
                .setPositiveButton(R.string.cellular_guide_ok, CellularSettingsClickListener(source, activity, airplane, handled, onConfirm))
                .setNegativeButton(R.string.cellular_guide_cancel, CellularGuideButtonListener(source, handled, onConfirm, 1))
        }
        b.setOnCancelListener(CellularGuideCancelListener(source, handled, onConfirm))
        // The dialog is kept so the isShowing check above can detect it; GuideActionCallback
        // clears it.
        activity.guideDialog = b.show()
    }
}
