/*
 * After 3 s, shrinks and fades the tip toward the top right over 450 ms and fades the overlay's
 * first child. It then dismisses the overlay and calls onClosed after a 500 ms wait that outlasts
 * the animation.
 */
package com.evdator.english.applet.game.play

import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlinx.coroutines.delay

/**
 * 初始提示:3 秒后缩放淡出,随后关闭浮层并回调
 */
internal suspend fun showInitTipAnimate(dialog: BoxModalDialog, root: LinearLayout, overlay: FrameLayout,
                                        onClosed: (() -> Unit)?) {
    delay(3000)
    val dm = dialog.activity.resources.displayMetrics

    root.pivotX = root.width.toFloat()
    root.pivotY = 0f
    root.animate()
        .scaleX(0f).scaleY(0f).alpha(0f)
        .translationXBy(dm.widthPixels * 0.2f)
        .translationYBy(-dm.heightPixels * 0.65f + root.height * 0.5f)
        .setDuration(450)
        .start()
    overlay.getChildAt(0)?.animate()?.alpha(0f)?.setDuration(450)?.start()

    delay(500)
    dialog.dismissIfShowing(overlay)
    onClosed?.invoke()
}
