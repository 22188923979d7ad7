package com.evdator.english.applet.game.play.subtitle

/**
 * Built per English rebuild. onWordClick receives the tapped token's href.
 */
class RenderContext(
    private val style: SubtitleStyle,
    val scale: Float,
    val fontPx: (Float) -> Float,       // font size → px
    val dpToPx: (Float) -> Float,       // dp → px
    val onWordClick: (String) -> Unit,  // href → Unit
)
