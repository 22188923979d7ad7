/*
 * Adds a right gap of activity.gapPx after each video cell except the last column of
 * activity.spanCount: with 3 spans, positions 2, 5 and 8 get none. The footer gets no offset.
 */
package com.evdator.english.applet.data.page

import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

class VideoListItemDecoration(
    private val activity: VideoListActivity
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos < 0) return
        val adapter = parent.getAdapter()
        if (adapter != null && adapter.getItemViewType(pos) == 0) {
            outRect.right = if (pos % activity.spanCount == activity.spanCount - 1) 0 else activity.gapPx
        }
    }
}
