/*
 * Inflates the common bottom bar binding and attaches it to the given parent.
 */
package com.evdator.english.applet.game.play.modes

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evdator.english.applet.databinding.ViewGameBottomCommonBinding

/**
 * 公共底栏视图的 inflate 引用。
 */
internal object BottomCommonInflater {
    /**
     * root must be a ViewGroup or null; any other value fails the cast.
     */
    fun inflate(inflater: LayoutInflater, root: Any?): ViewGameBottomCommonBinding =
        ViewGameBottomCommonBinding.inflate(inflater, root as ViewGroup?, true)
}
