package com.evdator.english.applet.game.play.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.tortator.applet.R
import com.evdator.english.applet.databinding.ActivityGameBinding
import com.evdator.english.applet.game.play.prop.PropBarView
import com.evdator.english.applet.game.play.ui.GameControlBarView

/**
 * Owns the game screen's slots: inflates layouts into the bottom, top and
 * overlay slots and looks up the shared prop bar and control bar.
 */
class GameSlots(
  private val binding: ActivityGameBinding,
) {

  // Cached lookups for the shared slot contents, found once on first use.
  private var propBarCache: PropBarView? = null
  /**
   * Once found, each view is reused for this object's lifetime; re-inflating the bottom slot does
   * not refresh the cache.
   */
  private var controlBarCache: GameControlBarView? = null

  /** The slot containers, for modes that inflate several layouts at once. */
  val topSlot: ViewGroup get() = binding.topSlot
  val bottomSlot: ViewGroup get() = binding.bottomSlot
  val overlaySlot: ViewGroup get() = binding.overlaySlot

  /** Inflate a layout into the bottom slot. */
  fun <T : ViewBinding> inflateBottomSlot(inflate: (LayoutInflater, ViewGroup) -> T): T {
    // All slots share an inflater built from the root view's context; the inflate lambda receives
    // the slot as its parent.
    return inflate(createInflater(), binding.bottomSlot)
  }

  fun getControlBar(): GameControlBarView {
    // Looked up in the bottom slot only, so that slot's layout must contain R.id.controlBar.
    return controlBarCache ?: binding.bottomSlot.findViewById<GameControlBarView>(R.id.controlBar)!!.also {
      controlBarCache = it
    }
  }

  /** The container's LayoutInflater. */
  fun createInflater(): LayoutInflater = LayoutInflater.from(binding.root.context)

  /** The shared prop bar view. */
  fun getPropBar(): PropBarView {
    // Also searched only in the bottom slot, which must contain R.id.propBar.
    return propBarCache ?: binding.bottomSlot.findViewById<PropBarView>(R.id.propBar)!!.also {
      propBarCache = it
    }
  }

  /** Inflate a layout into the overlay slot. */
  fun <T : ViewBinding> inflateOverlaySlot(inflate: (LayoutInflater, ViewGroup) -> T): T {
    return inflate(createInflater(), binding.overlaySlot)
  }

  /** Inflate a layout into the top slot. */
  fun <T : ViewBinding> inflateTopSlot(inflate: (LayoutInflater, ViewGroup) -> T): T {
    return inflate(createInflater(), binding.topSlot)
  }
}
