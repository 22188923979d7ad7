/*
 * Adds a right gap after each book cell except where pos % 4 is 3, the last of four columns.
 * Footers and views without an adapter position get no offset.
 */
package com.evdator.english.applet.data.page

import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

class ItemGapDecoration(private val gap: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos < 0) {
            return
        }
        val adapter = parent.getAdapter()
        if (adapter != null && adapter.getItemViewType(pos) == 0) {
            outRect.right = if (pos % 4 == 3) 0 else gap
        }
    }
}
