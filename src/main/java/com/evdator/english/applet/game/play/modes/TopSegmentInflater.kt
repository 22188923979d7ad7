/*
 * Inflates the top segment bar binding and attaches it to the given parent.
 */
package com.evdator.english.applet.game.play.modes

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evdator.english.applet.databinding.ViewGameTopSegmentBinding

/**
 * 顶部分段栏视图的 inflate 引用。
 */
internal object TopSegmentInflater {
    /**
     * A non-null root that is not a ViewGroup fails the cast.
     */
    fun inflate(inflater: LayoutInflater, root: Any?): ViewGameTopSegmentBinding =
        ViewGameTopSegmentBinding.inflate(inflater, root as ViewGroup?, true)
}
