/*
 * Carries the word, source type, optional English and Chinese sentence, and the dialog skin.
 */
package com.evdator.english.applet.word

data class WordParam(
    val word: String,
    val type: String,
    val enSubtitle: String = "",
    val cnSubtitle: String = "",
    val skin: WordModalDialog.Skin = WordModalDialog.Skin.DEFAULT,
)
