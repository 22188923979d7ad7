/*
 * Callback that builds two actions and hands them to BoxModalDialog.usePropModel: a kind 0
 * PropStepAction and a PropUseAction. The PropStepAction writes a box's name and type into the
 * shared refs and updates the title and icon views. The PropUseAction calls openBox. Both actions
 * hold the same nameRef and typeRef objects, so values written by the first are visible to the
 * second.
 */
package com.evdator.english.applet.game.play

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.prop.PropBarView
import kotlin.jvm.internal.Ref

class PropConfirmCallback(
    private val useHelper: BoxModalDialog,
    private val prop: PropItem,
    private val propId: String,
    private val nameRef: Ref.ObjectRef<String>,
    private val typeRef: Ref.ObjectRef<String>,
    private val titleView: TextView,
    private val iconView: ImageView,
    private val countView: TextView,
    private val idRef: Ref.ObjectRef<PropBarView?>,
    private val container: FrameLayout
) : (PropItem) -> Unit {

    override fun invoke(p1: PropItem) {
        // Kind 0 reads target and source as the name and type refs, callback as the title view and
        // helper as the BoxModalDialog, matching the casts in that branch.
        val propStepAction = PropStepAction(
            kind = 0,
            target = nameRef,
            source = typeRef,
            callback = titleView,
            extra = iconView,
            helper = useHelper
        )
        val propUseAction = PropUseAction(
            useHelper = useHelper,
            propId = propId,
            nameRef = nameRef,
            typeRef = typeRef,
            countView = countView,
            idRef = idRef,
            iconView = iconView,
            container = container
        )
        BoxModalDialog.usePropModel(
            useHelper = useHelper,
            propItem = prop,
            propId = propId,
            show = propStepAction,
            next = propUseAction
        )
    }
}
