/*
 * Forwards every frame of a ValueAnimator to SubIndexActivity.onPopUpdate, along with the view and
 * float factor captured at construction.
 */
package com.evdator.english.applet.subindex;

import android.animation.ValueAnimator;
import android.view.View;

public final class SubIndexAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float factor;
    public final View view;

    public SubIndexAnimatorUpdateListener(View view, float factor) {
        this.factor = factor;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs once per animation frame; the listener keeps no state of its own between frames.
        SubIndexActivity.onPopUpdate(this.factor, this.view, valueAnimator);
    }
}
