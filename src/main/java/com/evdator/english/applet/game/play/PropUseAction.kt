/*
 * No-argument action that forwards the box-opening state it holds to BoxModalDialog.openBox,
 * making the same call as PropClickListener.onClick. PropConfirmCallback passes it to usePropModel
 * as the follow-up step.
 */
package com.evdator.english.applet.game.play

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evdator.english.applet.game.play.prop.PropBarView
import kotlin.jvm.internal.Ref

class PropUseAction(
    private val useHelper: BoxModalDialog,
    private val propId: String,
    private val nameRef: Ref.ObjectRef<String>,
    private val typeRef: Ref.ObjectRef<String>,
    private val countView: TextView,
    private val idRef: Ref.ObjectRef<PropBarView?>,
    private val iconView: ImageView,
    private val container: FrameLayout
) : () -> Unit {

    /**
     * The refs themselves are passed, so openBox works with whatever name and type were written
     * into them earlier.
     */
    override fun invoke() {
        BoxModalDialog.openBox(
           useHelper = useHelper,
           propId = propId,
           nameRef = nameRef,
           typeRef = typeRef,
           countView =countView,
           idRef = idRef,
           iconView = iconView,
           container = container
        )
    }
}
