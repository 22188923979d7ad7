/*
 * Requests the next page on a downward scroll once the last visible item is within four of the
 * end. With 40 books, reaching position 36 calls getBooks(offset + 28), unless a load is running
 * or the list has ended.
 */
package com.evdator.english.applet.data.page

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DataListScrollListener(
    private val activity: DataListActivity,
    private val glm: GridLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || activity.isEnd || activity.loading) return
        val lastVisible = glm.findLastVisibleItemPosition()
        if (lastVisible >= activity.books.size - 4) {
            activity.getBooks(activity.offset + 28)
        }
    }
}
