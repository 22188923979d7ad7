/*
 * Resumes a suspended coroutine when a list result arrives, bridging a callback to a suspending
 * call.
 */
package com.evdator.english.applet.game.play.modes

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ListContinuationCallback(cont: CancellableContinuation<Unit>) : (Any?) -> Any? {
    val cont = cont
    override fun invoke(it: Any?): Any? {
        it as List<*>
        // Skips the resume once the continuation is cancelled or already resumed.
        if (cont.isActive) cont.resume(Unit)
        return Unit
    }
}
