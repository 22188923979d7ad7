/*
 * Lays the hot-series carousel out as one horizontal row and asks the carousel to rescale its
 * cards after every completed layout and every horizontal scroll step.
 */
package com.evdator.english.applet.search

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Horizontal layout of the carousel; rescales the cards after every layout and scroll. */
class HotSeriesLayoutManager(
    private val carousel: HotSeriesCarousel,
    context: Context,
) : LinearLayoutManager(context, HORIZONTAL, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        carousel.updateScalesAndOffset()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // The super call returns the distance actually scrolled, which can be less than dx at
        // either end; that value is passed back unchanged after rescaling.
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        carousel.updateScalesAndOffset()
        return scrolled
    }
}
