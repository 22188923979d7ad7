/*
 * Reports a prop use through GameRepository.propUse, then dismisses the dialog and passes the
 * param to onConfirmed.
 */
package com.evdator.english.applet.game.play

import com.evdator.english.applet.game.play.engine.GameRepository

suspend fun PropModalDialog.doUse(p: PropParam, videoId: String, onConfirmed: (PropParam) -> Unit) {
    try {
        GameRepository.propUse(
            activity = activity,
            recordId = p.id,
            videoId = videoId,
            name = p.name,
            type = p.type
        )
    } catch (e: Exception) {
        // If the report throws, the dialog stays open and onConfirmed never runs.
        return
    }

    try {
        dismissDialog()
        onConfirmed(p)
    } catch (e: Exception) {
    }
}
