/*
 * When the attached animation ends, asks the subtitle stack view to reset its switch layout.
 */
package com.evdator.english.applet.game.play.subtitle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class StackAnimatorListener(private val stackView: SubtitleStackView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        stackView.resetSwitchLayout()
    }
}
