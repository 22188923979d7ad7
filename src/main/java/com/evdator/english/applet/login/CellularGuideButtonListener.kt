package com.evdator.english.applet.login

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * The guide's plain buttons: index 0 is the no-SIM confirm, index 1 is Cancel. Both choose SMS,
 * unless another listener of the same dialog already reported.
 */
internal class CellularGuideButtonListener(private val source: String, private val handled: Ref.BooleanRef, private val callback: GuideActionCallback, private val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        CellularGuide.logGuideEvent(if (index == 0) "确定" else "改短信", source)
        if (!handled.element) { handled.element = true; callback(CellularGuide.Action.USE_SMS) }
    }
}
