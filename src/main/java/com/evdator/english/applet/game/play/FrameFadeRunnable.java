/*
 * Two-stage animation step. Kind 0 shrinks and fades a FrameLayout to 0.7 scale and alpha over 200
 * ms, then schedules a kind 1 copy of itself, which calls BoxModalDialog.slideDown.
 */
package com.evdator.english.applet.game.play;

public final class FrameFadeRunnable implements Runnable {
    public final int kind;
    public final android.widget.FrameLayout layout;
    public final BoxModalDialog feedback;

    public FrameFadeRunnable(android.widget.FrameLayout layout, BoxModalDialog feedback, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.feedback = feedback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                android.widget.FrameLayout layout = this.layout;
                layout.animate().scaleX(0.7f).scaleY(0.7f).alpha(0.7f).setDuration(200L)
                        .withEndAction(new FrameFadeRunnable(layout, feedback, 1)).start();
                return;
            }
            default:
                BoxModalDialog.slideDown(layout, feedback);
                return;
        }
    }
}
