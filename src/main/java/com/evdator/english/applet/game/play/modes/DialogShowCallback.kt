/*
 * When invoked with a listener function, shows the question for key and request through the host's
 * getKModal(), wrapping the listener in a kind 1 ModeInvokeAdapter.
 */
package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.game.play.engine.QuestionItem
import com.evdator.english.applet.game.play.engine.WordOption

class DialogShowCallback(host: KnowledgeModePlugin, key: String, config: QuestionItem?, callback: WordOption, request: Boolean) : (Any?) -> Any? {
    val host = host
    val key = key
    val engineConfig = config
    val engineCallback = callback
    val request = request
    override fun invoke(it: Any?): Any? {
        // The argument must be a function, or the cast throws; engineConfig must also be non-null.
        @Suppress("UNCHECKED_CAST")
        val l = it as (Any?) -> Any?
        host.getKModal().showQuestion(key, engineConfig!!, request, ModeInvokeAdapter(1, l))
        return Unit
    }
}
