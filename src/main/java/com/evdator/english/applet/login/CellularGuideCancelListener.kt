/*
 * Treats cancelling the guide dialog as choosing SMS: it logs the event and sends USE_SMS, but
 * only if no other listener has already set the shared handled flag.
 */
package com.evdator.english.applet.login

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

internal class CellularGuideCancelListener(private val source: String, private val handled: Ref.BooleanRef, private val callback: GuideActionCallback) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        CellularGuide.logGuideEvent("改短信", source)
        val action = CellularGuide.Action.USE_SMS
        if (!handled.element) { handled.element = true; callback(action) }
    }
}
