/*
 * FrameLayout that takes its size from its second child. It then measures its first child with
 * EXACTLY specs of that size, so the first child always matches the frame. It expects at least two
 * children whenever it is measured.
 */
package com.evdator.english.applet.game.play.dialog;

import android.view.View;
import android.widget.FrameLayout;

// 内部 FrameLayout 子类
public final class LayoutMeasuringFrame extends FrameLayout {
    final WordPreviewDialog dialog;

    public LayoutMeasuringFrame(WordPreviewDialog dialog) {
        super(dialog.getActivity());
        this.dialog = dialog;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 尺寸由第二个子 View 决定，第一个子 View 跟随铺满
        View placeholder;
        View content;

        placeholder = this.getChildAt(0);

        content = this.getChildAt(1);

        this.measureChild(content, widthMeasureSpec, heightMeasureSpec);

        // resolveSize 按父给的 spec 模式求出最终尺寸
        int width;
        int height;

        // Examples for resolveSize: content 300 wide under AT_MOST 250 gives 250, under EXACTLY
        // 400 gives 400, and under UNSPECIFIED stays 300.
        width = View.resolveSize(content.getMeasuredWidth(), widthMeasureSpec);

        height = View.resolveSize(content.getMeasuredHeight(), heightMeasureSpec);

        // The first child is measured only after this, so it never affects the frame's own size.
        this.setMeasuredDimension(width, height);

        // 第一个子 View 强制与本 frame 同大
        placeholder.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
