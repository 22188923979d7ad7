/*
 * Tells a GridLayoutManager how many spans each adapter position takes: the position equal to the
 * activity's current books count gets 4 and every other gets 1, so with 10 books position 10 takes
 * 4.
 */
package com.evdator.english.applet.data.page;

import androidx.recyclerview.widget.GridLayoutManager;

public final  class BookSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final DataListActivity activity;
    @Override
    public final int getSpanSize(int position) {
        return position == this.activity.books.size() ? 4 : 1;
    }

    public BookSpanSizeLookup(DataListActivity activity) {
        super();
        this.activity = activity;
    }



}
