/*
 * Holds an answer choice's English and Chinese text plus its selection state.
 */
package com.evdator.english.applet.game.play.engine

class WordOption(
    var en: String,
    var cn: String,
    var isDisabled: Boolean = false,
    var state: String = "",
    val isRight: Boolean = false,
    val quizIndex: Int = -1
)
