/*
 * Runs a one-shot, two-stage animation on a big image once a layout change is reported. First the
 * image spins, fades in and grows from 60% to full size. Then it moves onto the target image's
 * center and shrinks to the target's width. Positions are read inside the layout callback, after
 * layout has placed both views. When the whole sequence ends, a StarClaimAnimatorListener gets
 * both images, the activity and the levelUp flag.
 */
package com.evdator.english.applet.subindex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public final class LevelUpAnimationLayoutListener implements View.OnLayoutChangeListener {
    final ImageView bigImage;
    final SubIndexActivity activity;
    final boolean levelUp;
    final ImageView targetImage;

    public LevelUpAnimationLayoutListener(ImageView targetImage, ImageView bigImage, SubIndexActivity activity, boolean levelUp) {
        this.targetImage = targetImage;
        this.bigImage = bigImage;
        this.activity = activity;
        this.levelUp = levelUp;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int left1, int top1, int right1, int bottom1) {
        // Removed first, so later layout passes on the same view do not start the animation again.
        view.removeOnLayoutChangeListener(this);
        AnimatorSet animatorSet = new AnimatorSet();
        ImageView big = this.bigImage;
        ImageView target = this.targetImage;
        // Stage one: the ROTATION 0 to 720 makes two full turns. The alpha animator sets its own
        // 200 ms, but AnimatorSet.setDuration below applies 900 ms to every child, so the fade
        // also lasts 900 ms.
        animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(big, View.SCALE_X, new float[]{0.6f, 1.0f}), ObjectAnimator.ofFloat(big, View.SCALE_Y, new float[]{0.6f, 1.0f}), ObjectAnimator.ofFloat(this.bigImage, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(200L), ObjectAnimator.ofFloat(this.bigImage, View.ROTATION, new float[]{0.0f, 720.0f})});
        animatorSet.setDuration(900L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // getLocationInWindow fills the view's top-left corner in window coordinates: index 0 is x
        // and index 1 is y.
        int[] bigLocation = new int[2];
        this.bigImage.getLocationInWindow(bigLocation);
        int[] targetLocation = new int[2];
        this.targetImage.getLocationInWindow(targetLocation);
        // Move the big image onto the target's center and shrink it to the target's width
        float width = (this.targetImage.getWidth() / 2.0f) + targetLocation[0];
        // Each center is the window position plus half the size. For example, a target at x=300
        // with width 40 has center 320, and a big image at x=20 with width 200 has center 120, so
        // TRANSLATION_X ends at 200.
        float width2 = (this.bigImage.getWidth() / 2.0f) + bigLocation[0];
        float height = (this.targetImage.getHeight() / 2.0f) + targetLocation[1];
        float height2 = (this.bigImage.getHeight() / 2.0f) + bigLocation[1];
        // One width ratio is used for both axes, so the big image keeps its aspect ratio; widths
        // 40 and 200 give a final scale of 0.2.
        float width3 = (float) this.targetImage.getWidth() / this.bigImage.getWidth();
        AnimatorSet animatorSet2 = new AnimatorSet();
        // Translation starts at 0, so the move is relative to where layout placed the big image.
        // Scale starts at 1.0 because stage one ended at full size.
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.bigImage, View.TRANSLATION_X, new float[]{0.0f, width - width2}), ObjectAnimator.ofFloat(this.bigImage, View.TRANSLATION_Y, new float[]{0.0f, height - height2}), ObjectAnimator.ofFloat(this.bigImage, View.SCALE_X, new float[]{1.0f, width3}), ObjectAnimator.ofFloat(this.bigImage, View.SCALE_Y, new float[]{1.0f, width3})});
        animatorSet2.setDuration(600L);
        animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet3 = new AnimatorSet();
        // playSequentially starts stage two only after stage one finishes.
        animatorSet3.playSequentially(new Animator[]{animatorSet, animatorSet2});
        // The listener is on the combined set, so its end callback fires only after both stages.
        animatorSet3.addListener(new StarClaimAnimatorListener(big, target, this.activity, this.levelUp));
        animatorSet3.start();
    }
}
