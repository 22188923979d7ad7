/*
 * One touch listener type serves four targets, chosen by kind. Kind 0 feeds the subtitle stack's
 * history handler and kind 1 returns the player's own result. Kind 2 drives a zoom image and
 * consumes the event. Any other kind updates a double-tap tracker on finger lifts. The target must
 * be the type its kind expects, or the cast throws ClassCastException.
 */
package com.evdator.english.applet.game.play.subtitle;

import android.view.MotionEvent;
import android.view.View;

import com.evdator.english.applet.player.XgPlayerView;
import com.evdator.english.applet.widget.ZoomImageView;

import gesture.DoubleTapTracker;

public final class SubtitleTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public SubtitleTouchListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                ((SubtitleStackView) this.target).onHistoryTouch(motionEvent);
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs.
                return false;
            case 1:
                return ((XgPlayerView) this.target).onSubtitleTouch(motionEvent);
            case 2:
                ((ZoomImageView) this.target).handleTouch(motionEvent);
                return true;
            default:
                DoubleTapTracker tracker = (DoubleTapTracker) this.target;
                // Only finger lifts update the tracker.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Measured from the previous lift. A clock moving backwards makes this
                    // negative, which also clears the flag.
                    long elapsed = System.currentTimeMillis() - tracker.lastTapTime;
                    // Taps more than 300 ms apart do not count as a double tap.
                    if (!(elapsed >= 0L && elapsed <= 300L)) {
                        tracker.doubleTap = false;
                    }
                    // onTapUp runs after the flag is checked and before it is re-armed. Example:
                    // lifts at 1000 ms and 1250 ms give 250 ms, so the flag set by the first lift
                    // stays true. A gap of 400 ms clears it first.
                    tracker.onTapUp();
                    tracker.doubleTap = true;
                    // Stamped after onTapUp, so the next gap is measured from the end of this
                    // handling.
                    tracker.lastTapTime = System.currentTimeMillis();
                }
                return false;
        }
    }
}
