package com.evdator.english.applet.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Screen size and density helpers.
 */
object ScreenUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 1
        // dp at density 1.5 gives 2.
        return (dp * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(view: View, dp: Float): Int = dpToPx(view.context, dp)

    /** dp to px without rounding, for drawing sizes. */
    @JvmStatic
    fun dpToPxF(view: View, dp: Float): Float = dp * view.resources.displayMetrics.density

    /**
     * Sizes [view] to the container's width and that width × [ratio] as its height; does nothing
     * while the container is unmeasured or when the size is already right (no relayout loop).
     */
    @JvmStatic
    fun fitWidthRatio(view: View, ratio: Float, container: ViewGroup) {
        val w = container.width
        if (w <= 0) return
        val h = (w * ratio).toInt()
        val lp = view.layoutParams ?: return
        if (lp.width == w && lp.height == h) return
        lp.width = w
        lp.height = h
        view.layoutParams = lp
    }

    /**
     * True for 3:4 portrait screens (width/height ratio of about 0.75).
     */
    fun isFourToThreeScreen(activity: Activity): Boolean {
        val dm = activity.resources.displayMetrics
        val ratio = dm.widthPixels.toFloat() / dm.heightPixels.toFloat()
        // The bounds are inclusive: 1536×2048 gives 0.75.
        return ratio in 0.74f..0.76f
    }

    fun isTablet(context: Context): Boolean {
        val dm = context.resources.displayMetrics
        // A long-side/short-side ratio below 1.6 counts as a tablet.
        val ar = maxOf(dm.heightPixels, dm.widthPixels).toFloat() / minOf(dm.heightPixels, dm.widthPixels).toFloat()
        // Using the long and short sides gives the same ratio in either orientation.
        if (ar < 1.6f) return true
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }
}
