/*
 * Builds a full-width footer row for lists: a dashed text, a spinner, a status label and a second
 * dashed text, all centred on white. setEnd switches between the loading state, with the spinner
 * shown and "加载中", and the end state, with the spinner gone and "到底了". The constructor leaves it
 * in the loading state.
 */
package com.evdator.english.applet.core

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tortator.applet.ColorIds

class LoadingFooterView
constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val loader = LoadingSpinnerView(context)
    private val label = TextView(context).apply {
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, ColorIds.text_secondary))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        // 15 dp of top padding and 30 dp of bottom padding. There is no horizontal padding.
        setPadding(0, ScreenUtils.dpToPx(this, 15f), 0, ScreenUtils.dpToPx(this, 30f))
        layoutParams = LayoutParams(
LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        addView(TextView(context).apply {
            text = "------------"
            textSize = 14f
            setTextColor(Color.parseColor("#30666666"))
        })
        // The spinner is 31 dp square. It and the two views after it each get a 7.5 dp start
        // margin.
        addView(loader, LayoutParams(ScreenUtils.dpToPx(this, 31f), ScreenUtils.dpToPx(this, 31f)).apply { marginStart = ScreenUtils.dpToPx(this@LoadingFooterView, 7.5f) })
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = ScreenUtils.dpToPx(this@LoadingFooterView, 7.5f) })
        addView(TextView(context).apply {
            text = "------------"
            textSize = 14f
            setTextColor(Color.parseColor("#30666666"))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = ScreenUtils.dpToPx(this@LoadingFooterView, 7.5f) })
        setEnd(false)
    }

    fun setEnd(isEnd: Boolean) {
        // GONE rather than INVISIBLE, so in the end state the label moves in beside the first
        // dashes.
        loader.visibility = if (isEnd) GONE else VISIBLE
        label.text = if (isEnd) "到底了" else "加载中"
    }
}
