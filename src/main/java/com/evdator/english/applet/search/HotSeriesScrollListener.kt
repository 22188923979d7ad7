package com.evdator.english.applet.search

import androidx.recyclerview.widget.RecyclerView

/** Keeps the carousel's scales in step while scrolling and reports the centre card once it settles. */
class HotSeriesScrollListener(private val carousel: HotSeriesCarousel) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        carousel.updateScalesAndOffset()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) carousel.updateCenterIndex()
    }
}
