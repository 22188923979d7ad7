package com.evdator.english.applet.game.book

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BookDetailScrollListener(private val activity: BookDetailActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A new page loads only on a downward scroll, and only when the list is not finished and
        // no request is already running.
        if (dy > 0 && !activity.isEnd && !activity.loading) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            if (layoutManager.findLastVisibleItemPosition() >= activity.dataList.size - 1) {
                // The offset moves forward by 10 per request, for example 0, 10, 20; getQuestionList
                // stores it only once the page has loaded, so a failed page is asked for again.
                activity.getQuestionList(activity.scopeParam, activity.offset + 10)
            }
        }
    }
}
