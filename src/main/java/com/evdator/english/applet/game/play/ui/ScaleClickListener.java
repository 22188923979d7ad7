/*
 * Handles a tap on one playback-rate option, carrying that option's rate. Kind 0 reports it to a
 * SpeedBubbleView. Other kinds pass it to XgPlayerView's static onRateClick along with the player.
 */
package com.evdator.english.applet.game.play.ui;

import android.view.View;
import android.view.ViewGroup;

import com.evdator.english.applet.player.XgPlayerView;

public final class ScaleClickListener implements View.OnClickListener {
    public final ViewGroup target;
    public final int kind;
    public final float scale;

    public ScaleClickListener(ViewGroup viewGroup, float scale, int kind) {
        this.kind = kind;
        this.target = viewGroup;
        // Each option gets its own listener instance holding the rate it applies.
        this.scale = scale;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((SpeedBubbleView) this.target).onRateOptionClick(this.scale);
                return;
            default:
                // The static handler takes the player as its first argument instead of being
                // called on the instance.
                XgPlayerView.onRateClick((XgPlayerView) this.target, this.scale);
                return;
        }
    }
}
