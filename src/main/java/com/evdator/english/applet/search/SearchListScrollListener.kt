package com.evdator.english.applet.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Loads the next page of search results once the last visible cell is within four of the end. */
class SearchListScrollListener(
    private val activity: SearchListActivity,
    private val glm: GridLayoutManager,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || activity.isEnd || activity.loading) return
        if (glm.findLastVisibleItemPosition() >= activity.books.size - 4) activity.getBooks(activity.offset + 28)
    }
}
