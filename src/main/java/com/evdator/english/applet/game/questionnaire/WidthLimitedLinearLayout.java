/*
 * A LinearLayout that measures its children against at most seven eighths of the width its parent
 * offers.
 */
package com.evdator.english.applet.game.questionnaire;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class WidthLimitedLinearLayout extends LinearLayout {
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an offered width of 800 px becomes an AT_MOST limit of 700 px; the parent's
        // mode is dropped, so even an EXACTLY spec turns into AT_MOST.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * 0.875f), View.MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    public WidthLimitedLinearLayout(Context context) {
        super(context);
    }
}
