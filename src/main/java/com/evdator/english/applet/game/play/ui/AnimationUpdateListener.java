/*
 * Sends ValueAnimator ticks into a StarBurstView. Kind 0 updates the main ray weight, and any
 * other kind updates the secondary one.
 */
package com.evdator.english.applet.game.play.ui;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final StarBurstView starBurstView;
    public final int kind;

    public AnimationUpdateListener(StarBurstView starBurstView, int kind) {
        this.kind = kind;
        this.starBurstView = starBurstView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                // The animator is passed through whole, so the view reads the current animated
                // value itself.
                this.starBurstView.onRayWeightUpdate(valueAnimator);
                return;
            default:
                this.starBurstView.onRayWeightSecondaryUpdate(valueAnimator);
                return;
        }
    }
}
