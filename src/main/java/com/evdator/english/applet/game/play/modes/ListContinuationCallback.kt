package com.evdator.english.applet.game.play.modes

import callbacks.ActionCallback
import kotlinx.coroutines.CancellableContinuation

class ListContinuationCallback(cont: CancellableContinuation<Unit>) : ActionCallback {
    val cont = cont
    override fun invoke(it: Any?): Any? {
        it as List<*>
        // The isActive check keeps a second or post-cancel resume from throwing.
        if (cont.isActive) cont.resume(Unit)
        return Unit
    }
}
