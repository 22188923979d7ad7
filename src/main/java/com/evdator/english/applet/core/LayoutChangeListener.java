/*
 * Layout listener that, on each layout change, reapplies ScreenUtils.fitWidthRatio to the stored
 * view, ratio and container.
 */
package com.evdator.english.applet.core;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final View view;
    public final float ratio;
    public final ViewGroup container;

    public LayoutChangeListener(View view, float ratio, ViewGroup container) {
        this.view = view;
        this.ratio = ratio;
        this.container = container;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The callback's own view and coordinates are ignored; only the stored fields decide the
        // fit.
        ScreenUtils.fitWidthRatio(this.view, this.ratio, this.container);
    }
}
