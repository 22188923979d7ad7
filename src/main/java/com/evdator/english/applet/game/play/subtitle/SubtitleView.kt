/*
 * Shows a two-row subtitle block, with English built from tokenized HTML into spans and an
 * optional Chinese row below. updateSubtitles picks the English HTML and rebuilds each row only
 * when its content or the font scale changed, using the last-seen values as a cache, then sets
 * visibility. Each English token is styled by the first matching rule from SubtitleStyleDefaults,
 * and clickable words reach onWordClick. enterHistoryMode greys both rows, turns off link clicks
 * and clears the cache so the next update restyles; clearSubtitles empties and hides both rows.
 */
package com.evdator.english.applet.game.play.subtitle

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.game.play.engine.HtmlTokenizer
import com.evdator.english.applet.game.play.engine.SubtitleLine
import androidx.core.graphics.ColorUtils

class SubtitleView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    private val style: SubtitleStyle =
        if (ScreenUtils.isTablet(context)) SubtitleStyle.getPad() else SubtitleStyle.getPhone()

    private val cnView: TextView = TextView(context).apply {
        gravity = Gravity.START
        setTextColor(SubtitleStyle.getTextColor())
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        visibility = GONE
    }

    private val enView: TextView = TextView(context).apply {
        gravity = Gravity.START
        setTextColor(SubtitleStyle.getTextColor())
        setTypeface(typeface, Typeface.BOLD)
        letterSpacing = style.inverseEnBaseDp
        movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 hides the tap highlight that LinkMovementMethod would draw over a
        // clicked span.
        highlightColor = 0
        isClickable = true
        visibility = GONE
    }

    var cnSubtitleObj: SubtitleLine? = null
        private set
    var enSubtitleObj: SubtitleLine? = null
        private set

    var onWordClick: ((String) -> Unit)? = null

    /**
     * -1 makes the first update with any other scale rebuild both rows.
     */
    private var lastScale: Float = -1f
    private var lastEnHtml: String? = null
    private var lastCnText: String? = null
    private var isHistory = false

    init {
        orientation = VERTICAL

        val lpEn = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply {
                bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2.5f, resources.displayMetrics
                ).toInt()
            }
        val lpCn = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addView(enView, lpEn)
        addView(cnView, lpCn)
    }

    val enTwoLinesHeightPx: Int
        get() = enView.lineHeight * 2

    fun enterHistoryMode() {
        isHistory = true
        // 40% alpha: 0.40 * 255 = 102.
        val grey = ColorUtils.setAlphaComponent(SubtitleStyle.getHistoryColor(), (0.40f * 255).toInt().coerceIn(0, 255))
        enView.setTextColor(grey)
        cnView.setTextColor(grey)

        enView.isClickable = false
        enView.movementMethod = null

        // A null cache differs from any string, so the next update rebuilds with history styling
        // even when the text is the same.
        lastEnHtml = null
        lastCnText = null
    }

    fun clearSubtitles() {
        // Empty strings match an empty update, so a following update with no text skips
        // rebuilding.
        lastEnHtml = ""
        lastCnText = ""
        enView.text = ""
        cnView.text = ""
        enView.visibility = GONE
        cnView.visibility = GONE
    }

    fun updateSubtitles(
        enObj: SubtitleLine?,
        cnObj: SubtitleLine?,
        isShowCn: Boolean,
        fontScale: Float,
    ) {
        val isResultWord = enObj?.word?.isResult == true
        val trueHtml = enObj?.trueHtml
        // A result word shows its true html when there is one
        val enHtml = if (isResultWord && !trueHtml.isNullOrEmpty()) trueHtml else enObj?.html.orEmpty()
        val cnText = cnObj?.html.orEmpty()

        // Objects are recorded only when they carry text, so the getters keep the last line that
        // was shown.
        if (enHtml.isNotEmpty()) enSubtitleObj = enObj
        if (cnText.isNotEmpty()) cnSubtitleObj = cnObj

        // English: only rebuild if scale or html changed
        if (fontScale != lastScale || enHtml != lastEnHtml) {
            lastEnHtml = enHtml
            enView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.enBaseDp * fontScale)

            enView.text = if (enHtml.isEmpty()) "" else {
                val ctx = RenderContext(
                    style = style,
                    scale = fontScale,
                    fontPx = this::fontPx,
                    dpToPx = { dpToPx(it) },
                    onWordClick = { href ->
                        onWordClick?.invoke(href)
                    },
                )
                val builder = SpannableStringBuilder()
                // Each token's text is appended and then styled by the first matching rule, so
                // list order decides ties: an `a` token with an href and `_key-mask` is accepted
                // by both UnderlinedMaskRule and WordClickRule.
                for (token in HtmlTokenizer.tokenizeHtml(enHtml)) {
                    val start = builder.length
                    builder.append(token.text)
                    // Zero-length ranges are skipped because the rules set EXCLUSIVE_EXCLUSIVE
                    // spans, which Android rejects at zero length.
                    if (builder.length == start) continue
                    SubtitleStyleDefaults.getDefaults()
                        .firstOrNull { it.matches(token) }
                        ?.draw(builder, start, builder.length, token, ctx)
                }
                // History mode: strip all spans except AbsoluteSizeSpan
                if (isHistory) {
                    // Keeping AbsoluteSizeSpan preserves translation sizes while colors, masks and
                    // click spans go, so the grey view color shows through.
                    val spans = builder.getSpans(0, builder.length, Any::class.java)
                    for (span in spans.filter { it !is AbsoluteSizeSpan }) {
                        builder.removeSpan(span)
                    }
                }
                builder
            }
        }

        // Chinese: only rebuild if scale or text changed
        if (fontScale != lastScale || cnText != lastCnText) {
            lastCnText = cnText
            // 16.8 dp at scale 1; scale 1.25 gives 21 dp.
            cnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.8f * fontScale)
            cnView.text = cnText
        }

        // Visibility
        enView.visibility = if (enHtml.isNotEmpty()) VISIBLE else GONE
        // Chinese shows only when it is enabled and non-empty; its text is still updated while
        // hidden.
        cnView.visibility = if (isShowCn && cnText.isNotEmpty()) VISIBLE else GONE

        // The scale is saved after both checks so the two rows compare against the same previous
        // scale.
        lastScale = fontScale
    }

    /**
     * fontPx and dpToPx both convert dp to pixels with the display density.
     */
    private fun fontPx(size: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resources.displayMetrics)

    private fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
