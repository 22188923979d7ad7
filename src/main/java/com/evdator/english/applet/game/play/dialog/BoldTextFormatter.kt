package com.evdator.english.applet.game.play.dialog

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

/**
 * 文本格式化工具对象。
 *
 * 将 **粗体** 标记的文本转换为带有 StyleSpan 的 SpannableStringBuilder，
 * 用于知识卡和弹窗中的规则、解析等文本显示中突出重点词。
 */
object BoldTextFormatter {

    /** 粗体标记符号 */
    private const val BOLD = "**"

    /**
     * 将文本中的粗体标记转换为样式应用。
     *
     * 查找成对的 ** 标记，将其中的文本设置为粗体。
     * 若文本不含 **，则直接返回原文本。
     *
     * 例如：`"This is **important** text"` 会将 "important" 变为粗体。
     *
     * @param text 原始文本（可能包含 ** 标记）
     * @return 处理后的 CharSequence，若无标记则返回原文本，否则返回带 StyleSpan 的 SpannableStringBuilder
     */
    @JvmStatic
    fun toBoldSpans(text: String): CharSequence {
        // Without markers, the original String is returned as-is, with no span object created.
        if (!text.contains(BOLD)) return text

        val builder = SpannableStringBuilder()
        var scanStart = 0

        while (true) {
            val openIndex = text.indexOf(BOLD, scanStart)
            if (openIndex < 0) {
                builder.append(text.substring(scanStart))
                break
            }

            val contentStart = openIndex + BOLD.length
            val closeIndex = text.indexOf(BOLD, contentStart)
            // An unpaired marker is kept literally together with the rest of the text. Example: "a
            // **b" stays "a **b".
            if (closeIndex < 0) {
                builder.append(text.substring(scanStart))
                break
            }

            // 追加标记符号前的文本
            builder.append(text, scanStart, openIndex)

            // 将标记内的文本设置为粗体
            val spanStart = builder.length
            builder.append(text, contentStart, closeIndex)
            // Example: "This is **important** text" becomes "This is important text" with bold
            // over 8..17. Markers are never copied into the builder.
            builder.setSpan(StyleSpan(Typeface.BOLD), spanStart, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 移动扫描位置到下一个标记之后
            scanStart = closeIndex + BOLD.length
        }

        return builder
    }
}
