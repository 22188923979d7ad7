/*
 * Fills the custom area of the one-key login authorization page. If the logo, slogan and
 * SMS-button views all exist, it adds a global layout listener that aligns them, together with the
 * close button. It then sets the slogan from the current carrier name and wires the SMS and close
 * buttons to the manager's click listener.
 */
package com.evdator.english.applet.login

import android.view.View
import android.widget.TextView
import com.tortator.applet.R
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

internal class PnsViewDelegate(private val manager: OneKeyLoginManager) : AbstractPnsViewDelegate() {

    override fun onViewCreated(customAreaView: View) {
        customAreaView.findViewById<View>(R.id.logoBlock)?.let { logo ->
            customAreaView.findViewById<View>(R.id.sloganBlock)?.let { slogan ->
                customAreaView.findViewById<View>(R.id.btnSms)?.let { btnSms ->
                    val btnClose = customAreaView.findViewById<View>(R.id.btnClose)
                    // The listener is added only when all three views are found. The close button
                    // is passed even when its lookup returned null.
                    customAreaView.viewTreeObserver.addOnGlobalLayoutListener(
                        OneKeyLoginAlignListener(
                            customAreaView,
                            btnClose,
                            manager,
                            customAreaView.resources.displayMetrics.density,
                            logo,
                            slogan,
                            btnSms,
                        )
                    )
                }
            }
        }

        // 标语按当前运营商名称拼接
        val carrier = when (manager.helper.currentCarrierName) {
            "CMCC" -> getFormattedString(resId = R.string.onekey_carrier_cmcc)
            "CUCC" -> getFormattedString(resId = R.string.onekey_carrier_cucc)
            "CTCC" -> getFormattedString(resId = R.string.onekey_carrier_ctcc)
            else -> getFormattedString(resId = R.string.onekey_carrier_unknown)
        }
        (findViewById(R.id.tvSlogan1) as TextView).text =
            getFormattedString(carrier, resId = R.string.onekey_slogan_provider)

        // Both buttons use the same listener type and are told apart by the second argument, 0 or
        // 1.
        findViewById(R.id.btnSms).setOnClickListener(OneKeyLoginClickListener(manager, 0))
        findViewById(R.id.btnClose)?.setOnClickListener(OneKeyLoginClickListener(manager, 1))
    }

    /**
     * Formats a string resource with the given arguments through the delegate's context. resId is
     * passed by name so the varargs can come first.
     */
    fun getFormattedString(vararg formatArgs: Any?, resId: Int): String {
        return context.getString(resId, *formatArgs)
    }
}
