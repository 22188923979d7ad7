/*
 * Wraps a suspend gate so that any Throwable, cancellation included, becomes a failed Result.
 */
package com.evdator.english.applet.game.play.dialog

class GateJob(private val gate: suspend () -> Unit) {
    suspend fun run(): Result<Unit> = try { gate.invoke(); Result.success(Unit) } catch (e: Throwable) { Result.failure(e) }
}
