package com.evdator.english.applet.data.page

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VideoListScrollListener(
    private val activity: VideoListActivity,
    private val glm: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || activity.isEnd || activity.loading) return
        val lastVisible = glm.findLastVisibleItemPosition()
        // The threshold is the span count rather than the fixed four used by the data list. The offset
        // still advances by 28.
        if (lastVisible >= activity.books.size - glm.spanCount) {
            activity.getBooks(activity.offset + 28)
        }
    }
}
