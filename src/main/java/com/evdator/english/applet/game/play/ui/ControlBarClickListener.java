/*
 * Turns control bar button clicks into callbacks. Kinds 0 to 2 call the previous, next and play
 * callbacks. Kind 3 and other kinds re-click the speed or subtitle column.
 */
package com.evdator.english.applet.game.play.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControlBarClickListener implements View.OnClickListener {
    public final GameControlBarView controlBar;
    public final int kind;

    public ControlBarClickListener(GameControlBarView gameControlBarView, int kind) {
        this.kind = kind;
        this.controlBar = gameControlBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Callbacks are read on each click, so replacing them on the bar takes effect at
                // once.
                invokeIfSet(this.controlBar.getOnPrevClick());
                return;
            case 1:
                invokeIfSet(this.controlBar.getOnNextClick());
                return;
            case 2:
                invokeIfSet(this.controlBar.getOnPlayClick());
                return;
            case 3:
                // The speed and subtitle columns carry the bubble toggles as their own listeners.
                this.controlBar.getSpeedColumn().performClick();
                return;
            default:
                // Any kind above 3 lands here, not only 4.
                this.controlBar.getSubtitleColumn().performClick();
                return;
        }
    }

    /**
     * Missing callbacks are skipped rather than throwing.
     */
    private static void invokeIfSet(Function0<Unit> callback) {
        if (callback != null) callback.invoke();
    }
}
