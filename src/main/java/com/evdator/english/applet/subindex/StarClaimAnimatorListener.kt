/*
 * Finishes a star-claim animation by removing the flying star view, lighting the target star and
 * popping it. On a level-up it then refreshes the level icon, number and star row after short
 * delays. The success toast, clearing starAnimating, re-enabling levelWrapper clicks and
 * refreshBubble all run only at the end of that coroutine.
 */
package com.evdator.english.applet.subindex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.tortator.applet.DrawableResources
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.net.AppEnvironment

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StarClaimAnimatorListener(
    private val big: ImageView,
    private val target: ImageView,
    private val activity: SubIndexActivity,
    private val levelUp: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.rootSub.removeView(big)
        target.setImageResource(DrawableResources.sub_star_s)
        activity.popView(target, 1.3f)
        activity.lifecycleScope.launch {
            if (levelUp) {
                delay(400)
                val iconUrl = AppEnvironment.levelIconUrl(activity.level.toString())
                Glide.with(activity).load(iconUrl)
                    .into(activity.binding.ivLevelIcon)
                activity.binding.tvLevelNum.setText(activity.level.toString())
                activity.applyGoldGradient(activity.binding.tvLevelNum)
                activity.popView(activity.binding.llLevelContent, 1.15f)
                // Resets the first five star slots to the unlit image for the new level, so
                // llStars needs at least five ImageView children.
                for (j in 0 until 5) activity.binding.llStars.getChildAt(j)
                    .let { (it as ImageView).setImageResource(DrawableResources.sub_star_n) }
                delay(300)
            }
            UniToastHelper.show(activity, "领取成功！", 3000)
            activity.starAnimating = false
            activity.binding.levelWrapper.setClickable(true)
            activity.refreshBubble()
        }
    }
}
