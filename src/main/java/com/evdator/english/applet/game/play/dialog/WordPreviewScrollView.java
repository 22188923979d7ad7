/*
 * ScrollView whose height is capped at the maxHeight given to its constructor. The width spec
 * passes through unchanged.
 */
package com.evdator.english.applet.game.play.dialog;

import android.view.View;
import android.widget.ScrollView;

// 内部 ScrollView 子类：约束可视高度上限
public final class WordPreviewScrollView extends ScrollView {
    private final int maxHeight;
    final WordPreviewDialog dialog;

    public WordPreviewScrollView(WordPreviewDialog dialog, int maxHeight) {
        super(dialog.getActivity());
        this.dialog = dialog;
        this.maxHeight = maxHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 把原本 spec 的“高度模式”分两种：
        //   - UNSPECIFIED（无约束）：强制 AT_MOST 限制为 maxHeight
        //   - 其它（AT_MOST/EXACTLY）：取原 size 与 maxHeight 的较小值，再用 AT_MOST 封顶
        int newHeightSpec;

        // Example with maxHeight 600: UNSPECIFIED becomes AT_MOST 600, and EXACTLY or AT_MOST 800
        // becomes AT_MOST 600. EXACTLY 400 becomes AT_MOST 400, so an exact parent height turns
        // into an upper bound and the view may come out shorter.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) newHeightSpec = maxHeight;
        else {

            int origSize;

            origSize = View.MeasureSpec.getSize(heightMeasureSpec);

            newHeightSpec = Math.min(maxHeight, origSize);
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(newHeightSpec, View.MeasureSpec.AT_MOST));
    }
}
