package com.evdator.english.applet.game.play.prop

/**
 * Kotlin access to the [PropStyle] presets (Java static getters), by the names the prop bars use.
 */
object PropSkin {
    val phone: PropStyle get() = PropStyle.getPhone()
    val pad: PropStyle get() = PropStyle.getPad()
    val game: PropStyle get() = PropStyle.getGame()
    val blank: PropStyle get() = PropStyle.getBlank()
    val preview: PropStyle get() = PropStyle.getPreview()
    val question: PropStyle get() = PropStyle.getQuestion()
}
