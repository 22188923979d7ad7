/*
 * Waits for the word area's first layout, converts its height to dp, and asks the question dialog
 * for a row fit. It re-renders the words only if that fit changed.
 */
package com.evdator.english.applet.game.play;

import android.view.View;

public final class GameLayoutListener implements View.OnLayoutChangeListener {
    final GameQuestionDialog dialog;

    public GameLayoutListener(GameQuestionDialog gameQuestionDialog) {
        this.dialog = gameQuestionDialog;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes this a one-shot listener, so the relayout that renderWords
        // may cause does not call it again.
        view.removeOnLayoutChangeListener(this);
        float density = this.dialog.getActivity().getResources().getDisplayMetrics().density;
        // available height in dp, minus fixed paddings
        float heightDp = (((float) view.getHeight()) / density) - 6.0f - 110.0f;
        float rowFit = this.dialog.calcRowFit(heightDp);
        // The 0.01 tolerance skips a re-render when float rounding is the only difference.
        if (Math.abs(rowFit - this.dialog.getRowFit()) > 0.01f) {
            this.dialog.setRowFit(rowFit);
            this.dialog.renderWords();
        }
    }
}
