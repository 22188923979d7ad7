package com.evdator.english.applet.data.page;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.w_2;

public final  class VideoSpanSizeLookup extends w_2 {
    @Override
    public final int f(int position) {
        // Only the position equal to books.size() gets glm.b, read at call time. With 6 books,
        // position 6 returns glm.b and positions 0 to 5 return 1.
        return position == this.activity.books.size() ? this.glm.b : 1;
    }

    public VideoSpanSizeLookup(VideoListActivity activity, GridLayoutManager glm) {
        super();
        this.activity = activity;
        this.glm = glm;
    }

  
    final VideoListActivity activity;
    final GridLayoutManager glm;

}
