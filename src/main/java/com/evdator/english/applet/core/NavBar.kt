package com.evdator.english.applet.core

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.databinding.ViewNavBarBinding

/**
 * The shared top bar (view_nav_bar): back button, centred title and an optional feedback entry.
 */
object NavBar {

    /**
     * [dark] draws the back arrow and title in black for light pages (white otherwise);
     * [showFeedback] shows the feedback entry; [title] replaces the title when not null;
     * [onBack] replaces the default back action (finishByUser on a BaseActivity, else finish).
     */
    @JvmStatic
    @JvmOverloads
    fun setup(
        activity: Activity,
        navBar: ViewNavBarBinding,
        dark: Boolean = false,
        showFeedback: Boolean = false,
        title: String? = null,
        onBack: (() -> Unit)? = null
    ) {
        val color = if (dark) Color.BLACK else Color.WHITE
        navBar.tvNavTitle.setTextColor(color)
        navBar.btnBack.imageTintList = ColorStateList.valueOf(color)
        if (title != null) navBar.tvNavTitle.text = title
        navBar.btnBack.setOnClickListener {
            when {
                onBack != null -> onBack()
                activity is BaseActivity -> activity.finishByUser()
                else -> activity.finish()
            }
        }
        navBar.tvFeedback.isVisible = showFeedback
        if (showFeedback && activity is AppCompatActivity) {
            navBar.tvFeedback.setOnClickListener { GlobalData.openFeedback(activity, activity.lifecycleScope) }
        }
    }

    /** Pushes the bar's content below the status bar. */
    @JvmStatic
    fun applyTopInset(navBar: ViewNavBarBinding, topInset: Int) {
        val root: View = navBar.root
        root.updatePadding(top = topInset)
    }
}
