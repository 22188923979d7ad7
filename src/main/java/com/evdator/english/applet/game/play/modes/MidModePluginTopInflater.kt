/*
 * Holds ViewGameTopMidBinding's generated inflate as a function value taking inflater, parent and
 * attach flag.
 */
package com.evdator.english.applet.game.play.modes

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evdator.english.applet.databinding.ViewGameTopMidBinding

internal val midTopInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewGameTopMidBinding =
    ViewGameTopMidBinding::inflate
