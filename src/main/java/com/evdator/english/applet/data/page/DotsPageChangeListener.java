package com.evdator.english.applet.data.page;

public final  class DotsPageChangeListener extends l0.i
{

    @Override
    public final void c(int position) {
        // Reads the size of imgs.a on every call, so the dot count follows later changes to that
        // collection.
        this.activity.renderDots(this.imgs.a.size(), position);
    }

    public DotsPageChangeListener(DataDetailActivity activity, com.google.gson.g_2 imgs) {
        this.activity = activity;
        this.imgs = imgs;
    }

    final DataDetailActivity activity;
    final com.google.gson.g_2 imgs;

}
