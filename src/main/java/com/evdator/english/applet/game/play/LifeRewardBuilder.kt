/*
 * Fills a life-reward dialog's content column with a title, the icon resolved for "heart", a
 * headline and a confirm button whose action is a PlayStepAction holding the dialog, onConfirm and
 * the value 2.
 */
package com.evdator.english.applet.game.play

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.evdator.english.applet.game.play.prop.PropIconResolver

class LifeRewardBuilder(
    private val dialog: PropModalDialog,
    private val onConfirm: () -> Unit
) : (FrameLayout, LinearLayout) -> Unit {

    override fun invoke(p1: FrameLayout, p2: LinearLayout) {
        val content = p2

        content.addView(dialog.createTitle("获得生命值"))
        content.addView(dialog.createPropIcon(10.5f, PropIconResolver.resolve("heart"), 0))
        content.addView(dialog.createHeadline("奖励一次生命值！"))
        content.addView(dialog.createButton("开心收下",
            PlayStepAction(
                dialog,
                onConfirm,
                2
            )
        ))
    }
}
