package com.evdator.english.applet.data.page;

import androidx.recyclerview.widget.GridLayoutManager;

public final  class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        // Only the position equal to books.size() gets the span count, read at call time. With 6 books,
        // position 6 returns the span count and positions 0 to 5 return 1.
        return position == this.activity.books.size() ? this.glm.getSpanCount() : 1;
    }

    public VideoSpanSizeLookup(VideoListActivity activity, GridLayoutManager glm) {
        super();
        this.activity = activity;
        this.glm = glm;
    }

  
    final VideoListActivity activity;
    final GridLayoutManager glm;

}
