/*
 * Computes the stage width and controls visibility from the pad flag alone.
 */
package com.evdator.english.applet.game.play.video

import android.content.Context
import android.view.View

/**
 * 视频播放页的尺寸与可见性：按 [pad] 形态计算舞台宽度与控件可见性。
 */
class VideoSizing(private val pad: Boolean) {

    companion object

    /**
     * Pad: 1920 px gives 1080. Otherwise 80% truncated: 1080 px gives 864.
     */
    fun stageWidth(context: Context): Int =
        context.resources.displayMetrics.widthPixels.let { if (pad) it * 1080 / 1920 else (it * 0.8).toInt() }
    val controlsVisibility: Int get() = if (pad) View.VISIBLE else View.INVISIBLE


}
