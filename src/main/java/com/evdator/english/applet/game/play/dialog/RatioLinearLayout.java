/*
 * LinearLayout that caps its width at a fraction of the width its parent offers. The fraction is
 * fixed at 0.7 in the constructor.
 */
package com.evdator.english.applet.game.play.dialog;

import android.view.View;
import android.widget.LinearLayout;

// 内部 LinearLayout 子类：宽度不超过父给宽度的 ratio 倍
public final class RatioLinearLayout extends LinearLayout {
    private final float ratio;
    final WordPreviewDialog dialog;

    public RatioLinearLayout(WordPreviewDialog dialog) {
        super(dialog.getActivity());
        this.dialog = dialog;
        ratio = 0.7F;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width has no size to scale, so the first measurement stands.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) return;

        // 父给到的宽度上限乘 ratio，作为实际宽度上限
        int allowed;

        allowed = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * ratio);
        // Example: a 1000 px spec gives a cap of 700. Content measuring 850 is re-measured at
        // exactly 700, while content measuring 600 keeps its size. A cap of 0 or less skips
        // re-measuring.
        if (allowed <= 0) return;
        // 实际测出的宽度若超出上限，用 EXACTLY 重新固定为允许值
        if (this.getMeasuredWidth() > allowed) super.onMeasure(View.MeasureSpec.makeMeasureSpec(allowed, View.MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
