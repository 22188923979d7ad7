/*
 * Untyped two-argument action in which the meaning of each constructor field depends on kind and
 * is fixed by casts when invoked. Kind 0 takes a box name and type and stores them in the shared
 * refs. It then sets the title text and loads an image looked up by a name built from the type.
 * Any other kind forwards its fields, together with the frame and column it is given, to
 * PropModalDialog.fillResultContent.
 */
package com.evdator.english.applet.game.play

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

// kind 0 shows the opened box's name and image; any other kind fills the result content
class PropStepAction(val kind: Int,
                     val target: Any,
                     val source: Any,
                     val callback: Any,
                     val extra: Any,
                     val helper: Any
) : (Any, Any) -> Unit {

    override fun invoke(p1: Any, p2: Any) {
        // A field of the wrong type for the chosen kind fails with ClassCastException only when
        // invoke runs, not at construction.
        when(kind) {
            0 -> {
                val boxName = p1 as String
                val boxType = p2 as String
                (target as Ref.ObjectRef<String>).element = boxName
                (source as Ref.ObjectRef<String>).element = boxType
                val titleText = "获得${target.element}一个"
                (callback as TextView).text = titleText
                // The resource name is the prefix plus the stored type, so type "x" gives
                // "box_big_x".
                val boxResName = "box_big_${source.element}"
                val boxImageRes = (helper as BoxModalDialog).getBoxImageRes(boxResName)
                (extra as ImageView).setImageResource(boxImageRes)
            }
            else -> {
                val contentFrame = p1 as FrameLayout
                val content = p2 as LinearLayout
                PropModalDialog.fillResultContent(
                    prop = target as PropParam,
                    dialog = source as PropModalDialog,
                    confirmTextCallback = callback as () -> Unit,
                    followupHint = extra as String,
                    confirmCallback = helper as (PropParam) -> Unit,
                    contentFrame =contentFrame,
                    content = content
                )
            }
        }



    }
}
