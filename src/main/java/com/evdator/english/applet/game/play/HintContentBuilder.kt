/*
 * Adds a title frame and then a description to the content column, both built by the given
 * PropModalDialog, serving as a content builder that takes a frame and a column.
 */
package com.evdator.english.applet.game.play

import android.widget.FrameLayout
import android.widget.LinearLayout

class HintContentBuilder(
    private val dialog: PropModalDialog,
    private val title: String,
    private val message: String
) : (FrameLayout, LinearLayout) -> Unit {
    override fun invoke(p1: FrameLayout, p2: LinearLayout) {
        val content = p2
        content.addView(
            dialog.createTitleFrame(
                title,
                true,
                24f,
                75f
            )
        )
        // The description is added after the title, so it comes after it in the column.
        content.addView(
            dialog.createDescription(message, 24f, 2)
        )
    }

}
