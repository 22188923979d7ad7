/*
 * Tells a grid layout how many spans each adapter position fills: the position equal to the
 * activity's current book count takes 4 spans, and every other position takes 1.
 */
package com.evdator.english.applet.search;

import androidx.recyclerview.widget.GridLayoutManager;

public final class BookSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchListActivity activity;

    public BookSpanSizeLookup(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // The book count is read on every call, so the list can change size; with 10 books,
        // position 10 gets 4 and positions 0 to 9 get 1.
        return position == this.activity.books.size() ? 4 : 1;
    }
}
