/*
 * Click listener that passes the box-opening state it was built with straight to
 * BoxModalDialog.openBox. PropUseAction makes the same call with the same arguments, so a tap and
 * a confirmed use reach the same box-opening path.
 */
package com.evdator.english.applet.game.play

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evdator.english.applet.game.play.prop.PropBarView
import kotlin.jvm.internal.Ref

class PropClickListener(
    private val useHelper: BoxModalDialog,
    private val propId: String,
    private val nameRef: Ref.ObjectRef<String>,
    private val typeRef: Ref.ObjectRef<String>,
    private val countView: TextView,
    private val idRef: Ref.ObjectRef<PropBarView?>,
    private val iconView: ImageView,
    private val container: FrameLayout,
) : View.OnClickListener {

    /**
     * The Ref.ObjectRef holders are passed, not their current elements, so any write to them
     * elsewhere is seen through every object sharing the same refs.
     */
    override fun onClick(v: View) {
        BoxModalDialog.openBox(
            useHelper = useHelper,
            propId = propId,
            nameRef = nameRef,
            typeRef = typeRef,
            countView = countView,
            idRef = idRef,
            iconView = iconView,
            container = container
        )
    }
}
