package com.evdator.english.applet.data.page;

public final  class DotsPageChangeListener extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
{

    @Override
    public final void onPageSelected(int position) {
        // Reads the size of imgs on every call, so the dot count follows later changes to that
        // collection.
        this.activity.renderDots(this.imgs.size(), position);
    }

    public DotsPageChangeListener(DataDetailActivity activity, com.google.gson.JsonArray imgs) {
        this.activity = activity;
        this.imgs = imgs;
    }

    final DataDetailActivity activity;
    final com.google.gson.JsonArray imgs;

}
