/*
 * Gives a view an outline that covers its full bounds, with corners rounded by 7.5dp. The radius
 * is converted to pixels against the activity on each call.
 */
package com.evdator.english.applet.game.play.modes

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.game.play.GameActivity

/** 圆角半径 7.5dp 的视图轮廓。 */
class RoundedOutlineProvider(private val activity: GameActivity) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, ScreenUtils.dpToPx(activity, 7.5f).toFloat())
    }
}
