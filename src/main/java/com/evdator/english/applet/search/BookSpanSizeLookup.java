package com.evdator.english.applet.search;

import androidx.recyclerview.widget.w_2;

public final class BookSpanSizeLookup extends w_2 {
    final SearchListActivity activity;

    public BookSpanSizeLookup(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.recyclerview.widget.w_2
    public final int f(int position) {
        return position == this.activity.books.size() ? 4 : 1;
    }
}
