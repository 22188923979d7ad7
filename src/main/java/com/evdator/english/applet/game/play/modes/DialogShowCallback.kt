package com.evdator.english.applet.game.play.modes

import callbacks.ActionCallback
import com.evdator.english.applet.game.play.engine.QuestionItem
import com.evdator.english.applet.game.play.engine.WordOption

class DialogShowCallback(host: KnowledgeModePlugin, key: String, config: QuestionItem?, callback: WordOption, request: Boolean) : ActionCallback {
    val host = host
    val key = key
    val engineConfig = config
    val engineCallback = callback
    val request = request
    override fun invoke(it: Any?): Any? {
        val l = it as ActionCallback
        // The argument must be an ActionCallback, wrapped as kind 1; engineConfig must be non-null
        // here.
        host.questionDialog.showQuestion(key, engineConfig!!, request, ModeInvokeAdapter(1, l))
        return Unit
    }
}
