/*
 * Routes each ValueAnimator frame to one of three updates chosen by mode: a GradientDrawable
 * colour, a view's width, or a view's alpha. The target is stored as Object and cast on every
 * frame, so its type must match the mode or the cast throws ClassCastException.
 */
package com.evdator.english.applet.game.questionnaire;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;


public final class QuestionnaireAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public QuestionnaireAnimationListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                QuestionnaireActivity.updateLoadingColor((GradientDrawable) this.target, animation);
                break;
            case 1:
                QuestionnaireActivity.updateProgressWidth((View) this.target, animation);
                break;
            default:
                // Any mode other than 0 or 1 sets alpha, which needs the animator to produce Float
                // values.
                View alphaTarget = (View) this.target;
                Object animatedValue = animation.getAnimatedValue();
                alphaTarget.setAlpha(((Float) animatedValue).floatValue());
                break;
        }
    }
}
