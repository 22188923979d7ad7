package com.evdator.english.applet.core

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * One modal spinner with a label for the whole app. Calling show again while it is up only
 * replaces the label (e.g. "下载中 N%"); dismiss is safe when nothing is shown.
 */
object LoadingDialog {

    private var dialog: Dialog? = null
    private var label: TextView? = null

    @JvmStatic
    @JvmOverloads
    fun show(activity: Activity, message: String = "加载中...") {
        if (activity.isFinishing || activity.isDestroyed) return
        val current = dialog
        if (current != null && current.isShowing && current.ownerActivity === activity) {
            label?.text = message
            return
        }
        dismiss()
        val density = activity.resources.displayMetrics.density
        val pad = (20 * density).toInt()
        val text = TextView(activity).apply {
            this.text = message
            textSize = 14f
            setTextColor(Color.WHITE)
            setPadding(0, (10 * density).toInt(), 0, 0)
        }
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            minimumWidth = (110 * density).toInt()
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(Color.parseColor("#B3000000"))
            }
            addView(ProgressBar(activity))
            addView(text)
        }
        dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(box)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0f)
            setOwnerActivity(activity)
            show()
        }
        label = text
    }

    @JvmStatic
    fun dismiss() {
        val current = dialog
        dialog = null
        label = null
        // The owner may already be gone; a failed dismiss leaves nothing to clean up.
        runCatching { if (current != null && current.isShowing) current.dismiss() }
    }

    /** Dismisses only the dialog shown over this activity. */
    @JvmStatic
    fun dismiss(activity: Activity) {
        if (dialog?.ownerActivity === activity) dismiss()
    }

    @JvmStatic
    fun hide() = dismiss()
}
