/*
 * A full-area overlay that hosts a single image card and plays a prop "fly" effect on it, without
 * ever consuming touches. startFly converts the anchor's screen position into this overlay's
 * coordinates, places the card there, and chains four animators: move to centre while growing,
 * three full spins, a pause, then rise off the top while shrinking and fading. Only one flight
 * runs at a time, because a new call cancels the running set first. The end listener and
 * onDetachedFromWindow both hide the card again.
 */
package com.evdator.english.applet.game.play.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import com.evdator.english.applet.core.ScreenUtils

/**
 * 道具飞行动画 overlay：
 * [startFly] 把对应 icon 图从 anchor 飞到屏幕中央 → 居中放大 + 旋转三圈 →
 * 飞出（上飞 + 缩小 + 渐隐）→ 自动隐藏。动画完成后自动 View.GONE，
 * 始终不阻挡点击。
 *
 * 飞行用 ObjectAnimator + PropertyValuesHolder 链式：MOVE_IN（350ms）→ SPIN（700ms）→
 * HOLD（200ms）→ MOVE_OUT（300ms）。
 */
class PropFlyOverlay(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * One card is reused for every flight; it sits at the overlay's top-left, so translation
     * values act as its position.
     */
    private val card = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        visibility = View.GONE
        isClickable = false
    }
    /**
     * Holds the flight in progress, or null when idle.
     */
    private var anim: AnimatorSet? = null

    init {
        isClickable = false
        isFocusable = false
        val s = ScreenUtils.dpToPx(context, CARD_DP)
        addView(card, LayoutParams(s, s))
    }

    /**
     * 触发飞行：[iconRes] 为飞行图标，[anchor] 为起飞锚点（null
     * 则从底部中央）。
     * anchor 已 detach / null 时降级到屏幕底部。
     */
    fun startFly(@DrawableRes iconRes: Int, anchor: View?) {
        // Cancelling fires the old set's end listener, which hides the card; the card is made
        // visible again further down, so the new flight still shows.
        anim?.cancel(); anim = null
        card.setImageResource(iconRes)

        val cardSize = ScreenUtils.dpToPx(context, CARD_DP).toFloat()
        // Subtracting the overlay's screen position gives anchor coordinates local to the overlay;
        // for example, an anchor at screen x 300 and 60px wide, with a 130px card and the overlay
        // at x 0, gives a start x of 300 + 30 - 65 = 265.
        val rootLoc = IntArray(2).also { getLocationOnScreen(it) }

        // anchor 起点（自身坐标系）；否则降级到屏幕底部中央
        val (sx, sy) = if (anchor != null && anchor.isAttachedToWindow) {
            val loc = IntArray(2).also { anchor.getLocationOnScreen(it) }
            val cx = (loc[0] - rootLoc[0]) + anchor.width / 2f - cardSize / 2f
            val cy = (loc[1] - rootLoc[1]) + anchor.height / 2f - cardSize / 2f
            cx to cy
        } else {
            (width / 2f - cardSize / 2f) to (height - cardSize)
        }
        // This is the top-left offset that centres the card, for example (1080 - 156) / 2 = 462;
        // scaling pivots on the view's centre, so the card stays centred while it grows.
        val ctrX = width / 2f - cardSize / 2f
        val ctrY = height / 2f - cardSize / 2f

        // 起始态
        card.translationX = sx; card.translationY = sy
        card.scaleX = 1f; card.scaleY = 1f; card.alpha = 1f; card.rotation = 0f
        card.visibility = View.VISIBLE

        val move = ObjectAnimator.ofPropertyValuesHolder(
            card,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, sx, ctrX),
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, sy, ctrY),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, CENTER_SCALE),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, CENTER_SCALE)
        ).apply {
            duration = MOVE_IN_MS
            interpolator = DecelerateInterpolator()
        }
        // This is 1080 degrees spread evenly over 700 ms.
        val spin = ObjectAnimator.ofFloat(card, View.ROTATION, 0f, 360f * 3).apply {
            duration = SPIN_MS
            interpolator = LinearInterpolator()
        }
        // A valueless timer whose only job is to hold the card still before the exit.
        val hold = ValueAnimator.ofFloat(0f, 1f).apply { duration = HOLD_MS }
        // The exit ends above the top edge at minus the scaled card height, for example -156 * 2.4
        // = -374.4.
        val out = ObjectAnimator.ofPropertyValuesHolder(
            card,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, ctrY, -cardSize * CENTER_SCALE),
            PropertyValuesHolder.ofFloat(View.SCALE_X, CENTER_SCALE, 0.4f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, CENTER_SCALE, 0.4f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        ).apply {
            duration = MOVE_OUT_MS
            interpolator = AccelerateInterpolator()
        }

        anim = AnimatorSet().apply {
            // The stages run back to back for a total of 350 + 700 + 200 + 300 = 1550 ms.
            playSequentially(move, spin, hold, out)
            // 飞行编排完成 → 隐藏 card + 清 anim
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    card.visibility = View.GONE
                    // The identity check keeps a finished or cancelled earlier set from clearing a
                    // newer flight's reference.
                    if (anim === animation) anim = null
                }
            })
            start()
        }
    }

    override fun onDetachedFromWindow() {
        anim?.cancel(); anim = null
        card.visibility = View.GONE
        super.onDetachedFromWindow()
    }

    /**
     * Returning false from both handlers means touches are neither intercepted nor consumed, so
     * they reach the views underneath.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    companion object {
        private const val CARD_DP = 52f
        private const val CENTER_SCALE = 2.4f
        private const val MOVE_IN_MS = 350L
        private const val SPIN_MS = 700L
        private const val HOLD_MS = 200L
        private const val MOVE_OUT_MS = 300L
    }
}
