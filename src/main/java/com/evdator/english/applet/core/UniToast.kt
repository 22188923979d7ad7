/*
 * Builds a vertical card with a fixed-size icon view above a centred white message, converting dp
 * sizes through the display density. bind fills in the text and decides whether the icon shows.
 * Each call sets the text, icon visibility and minimum width afresh, so a card can be bound again.
 */
package com.evdator.english.applet.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tortator.applet.DrawableResources

/**
 * The toast card shown by [UniToastHelper]: an optional icon above the message on a dark rounded
 * background.
 */
class UniToast(context: Context) : LinearLayout(context) {

    private val density = context.resources.displayMetrics.density
    private val iconView = ImageView(context)
    private val messageView = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // At density 2.0 this gives 32 px horizontal and 20 px vertical padding, a 72 px icon and
        // a 240 px minimum width in bind.
        val padH = (16 * density).toInt()
        val padV = (10 * density).toInt()
        setPadding(padH, padV, padH, padV)
        background = GradientDrawable().apply {
            cornerRadius = 6 * density
            setColor(Color.parseColor("#CC000000"))
        }
        val iconSize = (36 * density).toInt()
        addView(iconView, LayoutParams(iconSize, iconSize).apply { bottomMargin = padV })
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(message: String, icon: Icon) {
        messageView.text = message
        // With an icon the card gets a minimum width; without one it wraps the text.
        when (icon) {
            Icon.SUCCESS -> iconView.setImageResource(DrawableResources.ic_toast_success)
            Icon.ERROR -> iconView.setImageResource(DrawableResources.ic_toast_error)
            Icon.NONE -> Unit
        }
        // For NONE the image is left as it was, but GONE drops the view from layout, so no space
        // is kept for it.
        iconView.visibility = if (icon == Icon.NONE) GONE else VISIBLE
        minimumWidth = if (icon == Icon.NONE) 0 else (120 * density).toInt()
    }
}
