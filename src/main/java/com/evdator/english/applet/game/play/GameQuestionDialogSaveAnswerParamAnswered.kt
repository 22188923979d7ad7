package com.evdator.english.applet.game.play

import com.google.gson.JsonObject

/**
 * [saveAnswerParam] 中调用 [answerWithRetry] 提交答案
 *
 */
internal suspend fun GameQuestionDialog.saveAnswerParamAnswered(answerParam: JsonObject): Result<Any?>? = answerWithRetry(answerParam)
