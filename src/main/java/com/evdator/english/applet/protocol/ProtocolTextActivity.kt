/*
 * Renders a text-only page from the subclass's content() list, one TextView per ProtocolBlock,
 * inside llContent. onCreate applies the theme, inflates the layout and wires system-bar insets
 * and the nav bar. It then appends the blocks in list order and finally calls onContentRendered.
 * createTextView maps each Style to size, weight, colour, line height and margins. Only PARA_EMAIL
 * goes through buildEmailSpan, which links the first EMAIL occurrence with an EmailLinkSpan.
 */
package com.evdator.english.applet.protocol

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.tortator.applet.ColorIds
import com.tortator.applet.StyleResources
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.ActivityProtocolBinding

/**
 * 纯文本类页面基类。
 *
 * 封装：系统栏留白、顶部导航条、文字块构建以及邮箱链接 span。子类只声明 [content] 列表（标题、章节、正文、列表项等）。
 */
abstract class ProtocolTextActivity : BaseActivity() {

    /** 块样式。 */
    enum class Style { TITLE, META, SECTION, SUB, SUB_PARA, PARA, PARA_EMAIL }

    /** 子类返回要渲染的全部内容块（顺序即渲染顺序）。 */
    abstract fun content(): List<ProtocolBlock>

    /** 渲染完成后的可选钩子；当前默认为空。 */
    open fun onContentRendered(@Suppress("UNUSED_PARAMETER") container: LinearLayout) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window and inflated views pick it up.
        setTheme(StyleResources.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        val binding = ActivityProtocolBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 计算基础 padding（dp 单位转 px），供后续手动叠加到 llContent
        val basePaddingPx = ScreenUtils.dpToPx(this, 15f)

        // Each callback sets padding absolutely as base plus bar size, so calling it again does
        // not accumulate; a 15 dp base with a 24 dp status bar gives 39 dp on top.
        applySystemBarInsets(binding.root) { insets ->
            binding.llContent.setPadding(
                basePaddingPx,
                basePaddingPx + insets.top,
                basePaddingPx,
                basePaddingPx + insets.bottom,
            )
            NavBar.applyTopInset(binding.navBar, insets.top)
        }
        NavBar.setup(this, binding.navBar, true, false, null) { finish() }
        // 遍历 content() 构建并添加所有文本块
        content().forEach { block ->
            binding.llContent.addView(createTextView(block))
        }
        // Runs after every block is added, so overrides see the full child list of llContent.
        onContentRendered(binding.llContent)
    }

    /** 构建单个文本 TextView；按 [Style] 设置字号 / 粗体 / 颜色 / 行距 / 外边距。 */
    private fun createTextView(block: ProtocolBlock): TextView = TextView(this).apply {
        // Width matches the parent so centred TITLE text centres across the column; the style
        // branches below add only the margins they need, leaving the rest at zero.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        when (block.style) {
            Style.TITLE -> {
                textSize = 20f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@ProtocolTextActivity, ColorIds.protocol_text))
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                // Line height is set in px via dpToPx, independent of the sp text size.
                TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this@ProtocolTextActivity, 36f))
                params.bottomMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 10f)
            }

            Style.META -> {
                textSize = 13f
                setTextColor(ContextCompat.getColor(this@ProtocolTextActivity, ColorIds.protocol_meta))
                TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this@ProtocolTextActivity, 23.4f))
                params.bottomMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 15f)
            }

            // SECTION carries the largest top margin, 20 dp, to split chapters visually.
            Style.SECTION -> {
                textSize = 17f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@ProtocolTextActivity, ColorIds.protocol_text))
                TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this@ProtocolTextActivity, 30.6f))
                params.topMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 20f)
                params.bottomMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 10f)
            }

            Style.SUB -> {
                textSize = 15f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@ProtocolTextActivity, ColorIds.protocol_text))
                TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this@ProtocolTextActivity, 27f))
                params.topMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 10f)
                params.bottomMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 5f)
            }

            // SUB_PARA matches SUB in size, weight and spacing and differs only in using the
            // paragraph colour.
            Style.SUB_PARA -> {
                textSize = 15f
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@ProtocolTextActivity, ColorIds.protocol_para))
                TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this@ProtocolTextActivity, 27f))
                params.topMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 10f)
                params.bottomMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 5f)
            }

            // PARA_EMAIL shares PARA's look; its link setup follows the when block.
            Style.PARA, Style.PARA_EMAIL -> {
                textSize = 14f
                setTextColor(ContextCompat.getColor(this@ProtocolTextActivity, ColorIds.protocol_para))
                TextViewCompat.setLineHeight(this, ScreenUtils.dpToPx(this@ProtocolTextActivity, 25.2f))
                params.bottomMargin = ScreenUtils.dpToPx(this@ProtocolTextActivity, 10f)
            }
        }
        if (block.style == Style.PARA_EMAIL) {
            text = buildEmailSpan(block.text)
            // LinkMovementMethod is what lets taps reach the ClickableSpan; without it the span
            // would draw but not respond.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the selection flash when the link is pressed.
            highlightColor = Color.TRANSPARENT
        } else {
            text = block.text
        }
        layoutParams = params
    }

    /** 邮箱文字转 ClickableSpan。 */
    private fun buildEmailSpan(text: String): CharSequence {
        val ss = SpannableStringBuilder(text)
        // Only the first occurrence is linked; text without the address comes back unchanged, as
        // an unspanned builder.
        val idx = text.indexOf(EMAIL)
        if (idx >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its edges; an
            // address at index 5 spans from 5 to 5 plus its length.
            ss.setSpan(EmailLinkSpan(this), idx, idx + EMAIL.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    companion object {
        /** 联系邮箱。 */
        const val EMAIL = "support@company.example"
        /** 公司名称。 */
        const val COMPANY = "Example Corp."
    }

}
