package com.evdator.english.applet.core

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MaxHeightScrollView
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs, 0) {

    var maxHeightPx: Int = 0
        set(value) {
            // Relayout happens only on a real change.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero or negative means no cap. Otherwise the height is limited to the smaller of the cap
        // and the parent's size, e.g. EXACTLY 800
        // with a cap of 300 measures at most 300.
        val newHeightSpec = if (maxHeightPx > 0) {
            val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                maxHeightPx
            } else {
                minOf(maxHeightPx, MeasureSpec.getSize(heightMeasureSpec))
            }
            MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }
}
