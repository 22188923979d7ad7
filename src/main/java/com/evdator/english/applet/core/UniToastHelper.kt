package com.evdator.english.applet.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A uni-app style toast drawn inside the activity window, so it shows even when system toasts are
 * blocked. One toast at a time; a new one replaces the old. It hides itself after the duration
 * (through [InitTask] kind 1) and drops its reference when its activity is destroyed.
 */
object UniToastHelper {

    private const val DEFAULT_DURATION_MS = 1500L

    private val handler = Handler(Looper.getMainLooper())
    private val hideTask = InitTask(1)
    private var toastView: UniToast? = null
    private var host: Activity? = null

    @JvmStatic
    @JvmOverloads
    fun show(
        activity: Activity,
        message: String,
        durationMs: Long = DEFAULT_DURATION_MS,
        icon: Icon = Icon.NONE
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        dismiss()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = UniToast(activity).apply { bind(message, icon) }
        val maxWidth = (activity.resources.displayMetrics.widthPixels * 0.7f).toInt()
        view.measure(0, 0)
        val width = if (view.measuredWidth > maxWidth) maxWidth else FrameLayout.LayoutParams.WRAP_CONTENT
        content.addView(view, FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        toastView = view
        host = activity
        handler.postDelayed(hideTask, durationMs)
    }

    @JvmStatic
    fun showToast(activity: Activity, message: String) = show(activity, message)

    @JvmStatic
    fun dismiss() {
        handler.removeCallbacks(hideTask)
        toastView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        toastView = null
        host = null
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        if (host === activity) dismiss()
    }
}
