/*
 * Routes a used prop to the ModeHost according to the kind fixed when the callback is created.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.game.play.prop.PropCallback
import com.evdator.english.applet.game.play.prop.PropInfo

/** 道具回调：按 [kind] 把道具交给宿主对应的处理。 */
class ModeHostCallback(val kind: Int) : PropCallback {
    override fun onUse(host: Any, prop: PropInfo) {
        // The cast throws ClassCastException if host is not a ModeHost.
        val modeHost = host as ModeHost
        // Kind 0 applies the prop, kind 1 dismisses it, and any other value confirms it.
        when (kind) {
            0 -> ModeHost.applyProp(modeHost, prop)
            1 -> modeHost.dismissProp()
            else -> ModeHost.confirmProp(modeHost, prop)
        }
    }
}
