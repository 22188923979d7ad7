/*
 * Paints a tappable subtitle word yellow while pressed and white otherwise, never underlined.
 * setPressed only stores the flag, so the colour changes on the text's next draw.
 */
package com.evdator.english.applet.player

import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle

/** 字幕中可点击单词的样式：按下时高亮为黄色，否则为白色。 */
class WordHighlightSpan(val word: String) : CharacterStyle() {
    private var pressed = false

    fun setPressed(value: Boolean) {
        pressed = value
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.color = if (pressed) Color.parseColor("#FFD54F") else Color.WHITE
        tp.isUnderlineText = false
    }
}
