/*
 * Handles a tap on a word option in knowledge mode. For a quiz, the answer is first reported in
 * the background. The flow then submits answerParam, adds any props parsed from the response,
 * updates the daily counters and shows the banner. After that the quiz and non-quiz paths split.
 * Each wait for a dialog is followed by a check that the current video is still v, and the flow
 * returns early if it is not. Right answers end by selecting the word and, after 500 ms, entering
 * the pause point. Wrong answers replay the subtitle or show the KP_WRONG word card.
 */
package com.evdator.english.applet.game.play.modes

import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.ExpiringCache
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.QuestionItem
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.engine.SubtitleWord
import com.evdator.english.applet.game.play.engine.WordOption
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.QuizClient
import com.evdator.english.applet.word.WordModalDialog
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * When isQuiz is true, quiz must be non-null, because it is force-unwrapped before anything else
 * happens.
 */
internal suspend fun KnowledgeModePlugin.optTapFlow(
    isQuiz: Boolean,
    v: PlayItemData,
    quiz: QuestionItem?,
    o: WordOption,
    answerParam: JsonObject,
    right: Boolean,
    word: SubtitleWord,
    answered: SubtitleLine,
    sentence: String,
    cnSentence: String
) {
                            if (isQuiz) {
                                val q = quiz!!
                                // The elapsed time is clamped at zero: if askedAt is 1000 and the
                                // clock now reads 900, responseMs is sent as 0 rather than -100.
                                val elapsed = (System.currentTimeMillis() - q.askedAt).let { if (it < 0) 0L else it }
                                val submitParam = JsonObject().apply {
                                    addProperty("eventId", q.eventId)
                                    addProperty("uid", q.uid)
                                    addProperty("chosenIndex", o.quizIndex)
                                    addProperty("responseMs", elapsed)
                                    addProperty("askedAt", q.askedAt)
                                }
                                // The quiz answer is reported in the background; the flow does not wait for it.
                                host.scope.launch { QuizClient.submitAnswer(submitParam, v.typeId, quizBookIdUsed) }
                            }

                            // The rest of the flow waits for this response, so the banner appears
                            // only after it returns, and any exception it throws skips everything
                            // below.
                            val response = submitAnswerWithRetry(answerParam)
                            val props = com.evdator.english.applet.game.play.prop.PropListUtils.parseItems(response)
                            // The prop sound plays once however many props were parsed, and each
                            // prop's count is then added to the prop bar under its id.
                            if (props.isNotEmpty()) {
                                AudioPlayerPool.playUrl(AppEnvironment.buildUrl("static/audio/get/prop.MP3"))
                                for (prop in props) host.slots.getPropBar().addCount(prop.count, prop.id)
                            }
                            // blankCount grows on every tap, right or wrong, while correct is not
                            // changed here.
                            blankCount += 1

                            // Both counters are cached with the time-to-live from
                            // secondsUntilTomorrow().
                            ExpiringCache.put("correctCount", correct.toString(), ExpiringCache.secondsUntilTomorrow())
                            ExpiringCache.put("blankCount", blankCount.toString(), ExpiringCache.secondsUntilTomorrow())

                            showCorrectBanner()

                            if (isQuiz) {
                                // The flow suspends until the dialog callback yields a Boolean;
                                // the isActive check stops a second callback or a cancelled
                                // coroutine from resuming it twice.
                                val shown = runOnUiAndAwait { cont ->
                                    DialogShowCallback(this, sentence, quiz, o, right)
                                        .invoke { b: Any? -> if (cont.isActive) cont.resume(b as Boolean); Unit }
                                }
                                if (host.curVideo()?.id != v.id) return
                                // A wrong quiz answer only replays the subtitle, with no prop
                                // modal and no word selection.
                                if (!right) {
                                    replayActiveSub()
                                    return
                                }
                                // The prop modal comes after the result dialog and is followed by
                                // its own check that the video is unchanged.
                                if (props.isNotEmpty()) {
                                    awaitGotPropModal(response)
                                    if (host.curVideo()?.id != v.id) return
                                }
                                onWordSelected(word)
                                // The modal's 重播 (false) replays the active subtitle; 继续
                                // (true) goes on to the pause point.
                                if (!shown) {
                                    replayActiveSub()
                                    return
                                }
                                delay(500L)
                                onPausePoint(v, answered)
                                return
                            }

                            // On a wrong non-quiz answer, the prop modal, if any, comes before the
                            // wrong-skin word card, and the pause point is never reached.
                            if (!right) {
                                if (props.isNotEmpty()) {
                                    awaitGotPropModal(response)
                                    if (host.curVideo()?.id != v.id) return
                                    host.showWordCard(
                                        WordParam(word.english, "", sentence, word.plainWord, WordModalDialog.Skin.KP_WRONG),
                                        null
                                    )
                                    return
                                }
                                host.showWordCard(
                                    WordParam(word.english, "", sentence, word.plainWord, WordModalDialog.Skin.KP_WRONG),
                                    null
                                )
                                return
                            }

                            // The flow waits for the word card action to finish, but its Boolean
                            // result is not used.
                            runOnUiAndAwait { cont ->
                                ModeWordCardAction(this, word, sentence, cnSentence)
                                    .invoke { b -> if (cont.isActive) cont.resume(b) }
                            }
                            if (host.curVideo()?.id != v.id) return
                            if (props.isNotEmpty()) {
                                awaitGotPropModal(response)
                                if (host.curVideo()?.id != v.id) return
                            }
                            // As on the quiz path, the word is selected before the 500 ms pause
                            // that leads into onPausePoint.
                            onWordSelected(word)
                            delay(500L)
                            onPausePoint(v, answered)
}
