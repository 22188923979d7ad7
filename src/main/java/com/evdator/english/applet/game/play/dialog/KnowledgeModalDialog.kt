/*
 * Builds and shows a non-cancelable result card after a question. The card has a header whose
 * bitmap, badge and title depend on whether the answer was right, and the sentence with the target
 * word replaced by a blank drawn through WordUnderlineSpan. Below that come an optional
 * explanation line, up to three optional knowledge rows, and one or two buttons. showQuestion
 * stores the caller's callback in choice, and both buttons go through finish, which clears choice
 * and closes the dialog before calling back, so a shown card reports at most once. dismiss drops
 * the callback without calling it and also clears the skin's header bitmap cache.
 */
package com.evdator.english.applet.game.play.dialog

import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.ScreenUtils
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.tortator.applet.R
import com.evdator.english.applet.databinding.DialogKnowledgeModalBinding
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.engine.BlockMaskResult
import com.evdator.english.applet.game.play.engine.QuestionItem
import com.evdator.english.applet.game.play.engine.SubtitleText
import com.evdator.english.applet.game.play.modes.ModeInvokeAdapter

/**
 * 语法知识卡弹窗。
 *
 * 展示题干（挖空句）、答案、解析、知识卡片以及操作按钮（重播/继续）。
 */
class KnowledgeModalDialog(private val activity: GameActivity) {

    /**
     * One skin belongs to each dialog object, so its cached header bitmaps live as long as this
     * object; dismiss clears them, but finish does not.
     */
    private val skin = DialogSkin(activity)

    private var dialog: Dialog? = null
    /**
     * Set by showQuestion and cleared before it is invoked; null means no result is pending.
     */
    private var choice: ((Boolean) -> Any?)? = null

    /**
     * 完成当前题目解析流程。
     *
     * 清空选择回调并关闭弹窗，然后以 passed 调用原回调。
     *
     * @param passed 是否标记为通过
     */
    fun finish(passed: Boolean) {
        // The callback is captured and the field cleared before the call, so a second click, or a
        // callback that re-enters finish or dismiss, finds nothing left to invoke.
        val callback = choice
        choice = null
        // The dialog is closed and nulled before the callback runs, so a callback that opens a new
        // card through showQuestion is not closed by this call.
        dialog?.dismiss()
        dialog = null
        callback?.invoke(passed)
    }

    /**
     * 关闭弹窗。
     *
     * 清空回调、关闭弹窗实例并清除头部图缓存。
     */
    fun dismiss() {
        // Unlike finish, the pending callback is discarded without being called.
        choice = null
        dialog?.dismiss()
        dialog = null
        skin.clearHeadCache()
    }

    /**
     * 显示完整的知识卡弹窗。
     *
     * 布局结构自上而下：
     * 1. 头部（徽章和标题）
     * 2. 题目（挖空句）
     * 3. 解析行
     * 4. 语法知识卡片（含规则、例句、误区）
     * 5. 操作按钮区域
     *
     * @param sentence 题目原句（可含 HTML 标签）
     * @param q 当前题目对象
     * @param questionResult 是否答对（控制按钮显示和样式）
     * @param clickListener 选择回调（true: 继续，false: 重播）
     */
    fun showQuestion(
        sentence: String,
        q: QuestionItem,
        questionResult: Boolean,
        clickListener: ModeInvokeAdapter
    ) {
        // A fresh binding is inflated on every call, so no view state carries over from an earlier
        // card.
        val binding = DialogKnowledgeModalBinding.inflate(activity.layoutInflater)
        choice = clickListener
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // === 头部区域 ===
        binding.llHeader.background = skin.headBitmap(questionResult)
        binding.ivBadge.setImageResource(
            if (questionResult) R.drawable.kp_badge_ok else R.drawable.kp_badge_bad
        )
        binding.tvTitle.text = if (questionResult) "答对啦" else "再试一次"

        // === 题目区域（显示挖空句）===
        val tvQRef = binding.tvQuestion
        
        // 从锚点获取词语位置信息
        val wordPos = q.anchor.getInt("wordPos", -1)
        val wordLen = q.anchor.getInt("wordLen", 1)
        val expectedWord = q.anchor.getStr("expectedWord")
        
        // 生成挖空句：将目标词替换为下划线空位
        val full = SubtitleText.htmlToCleanText("en", sentence)
        // When locatePhrase returns null, blanked stays null and the question falls back to the
        // tag-stripped original sentence without a blank.
        val blanked = SubtitleText.locatePhrase(
            wordPos,
            full,
            expectedWord
        )?.let {
            BlockMaskResult(full.substring(0, it.range.first) + BLANK + full.substring(it.range.last + 1), it.text)
        }

        // 清理 HTML 标签
        val strippedBlanked = blanked?.text?.let { stripTags(it) }
        // Tags are stripped after blanking, and the whitespace collapsing can shift positions, so
        // the blank's index is searched in the stripped text rather than taken from the range; it
        // is -1 when no blank survives.
        val idxBlank = strippedBlanked?.indexOf(BLANK) ?: -1
        
        // The span is applied only when all three checks pass; otherwise the card shows the plain
        // sentence with no blank.
        val questionText: CharSequence = if (blanked != null && strippedBlanked != null && idxBlank >= 0) {
            // 创建带下划线的挖空文本
            val spannable = SpannableStringBuilder(strippedBlanked)
            // For a right answer realWord carries the matched word; for a wrong one realWord is
            // empty while correctWord still holds the answer, and the span decides how each case
            // is drawn.
            val underlineSpan = WordUnderlineSpan(
                realWord = if (questionResult) blanked.word else "",  // 答对时显示真实词，答错时不显示
                correctWord = blanked.word,
                textSizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    ANSWER_SP,
                    activity.resources.displayMetrics
                ),
                correctColor = android.graphics.Color.parseColor(C_ANSWER),
                blankColor = android.graphics.Color.parseColor("#333333"),
                lineWidthPx = ScreenUtils.dpToPx(activity, BLANK_LINE_DP).toFloat(),
                dropPx = ScreenUtils.dpToPx(activity, BLANK_DROP_DP).toFloat(),
                minWidthPx = ScreenUtils.dpToPx(activity, BLANK_MIN_W_DP).toFloat(),
                padPx = ScreenUtils.dpToPx(activity, BLANK_SIDE_PAD_DP).toFloat(),
                gapPx = ScreenUtils.dpToPx(activity, BLANK_WORD_GAP_DP).toFloat()
            )
            // The span covers exactly the BLANK characters, and EXCLUSIVE_EXCLUSIVE keeps it from
            // widening if text is inserted at its edges.
            spannable.setSpan(
                underlineSpan,
                idxBlank,
                idxBlank + BLANK.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable
        } else stripTags(sentence)
        tvQRef.text = questionText

        // === 解析行和展开 ===
        if (q.explain.isEmpty()) {
            binding.tvExplainLine.visibility = View.GONE
        } else {
            binding.tvExplainLine.visibility = View.VISIBLE
            // 创建带样式的解析文本
            val explanation = SpannableStringBuilder("解析：")
            // Indices 0 to 3 cover just the three-character label, so only the label is bold; the
            // explanation's own ** markup is converted separately, and its spans are kept when it
            // is appended.
            explanation.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            explanation.append(BoldTextFormatter.toBoldSpans(q.explain))
            binding.tvExplainLine.text = explanation
            // The line starts collapsed to one line, and any listener left from earlier setup is
            // cleared before the truncation check decides clickability.
            binding.tvExplainLine.maxLines = 1
            binding.tvExplainLine.ellipsize = TextUtils.TruncateAt.END
            binding.tvExplainLine.setOnClickListener(null)
            binding.tvExplainLine.isClickable = false
            // The check is posted because the TextView has no Layout until it is measured; if the
            // layout is still null when the runnable runs, the line stays collapsed and not
            // clickable.
            binding.tvExplainLine.post {
                // 文本被省略时，允许点击展开全文
                val textLayout = binding.tvExplainLine.layout ?: return@post
                // The ellipsis count on the last line is positive only when END truncation cut
                // text, so only truncated lines become tappable. Tapping lifts the line limit and
                // removes the ellipsis, and nothing collapses it again.
                if (textLayout.lineCount > 0 && textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0) {
                    binding.tvExplainLine.isClickable = true
                    binding.tvExplainLine.setOnClickListener {
                        binding.tvExplainLine.maxLines = Int.MAX_VALUE
                        binding.tvExplainLine.ellipsize = null
                    }
                }
            }
        }
        
        // === 语法知识卡片区域 ===
        val rows = listOf(
            Triple(binding.llRuleRow, binding.tvRuleLine, Pair(q.rule, C_ROW_RULE)),
            Triple(binding.llExampleRow, binding.tvExampleLine, Pair(q.example, C_ROW_EXAMPLE)),
            Triple(binding.llPitfallRow, binding.tvPitfallLine, Pair(q.pitfall, C_ROW_PITFALL))
        )

        // Counts the visible rows so the white block can be hidden when no row shows and there is
        // no kp title.
        var shownRows = 0

        // 配置每一行（规则/例句/误区）的显示
        for ((layout, textView, dataPair) in rows) {
            val (content, color) = dataPair
            if (content.isEmpty()) {
                layout.visibility = View.GONE
                continue
            }
            layout.visibility = View.VISIBLE
            shownRows++
            layout.background = skin.createRoundedBackground(color, ROW_RADIUS_DP)
            textView.text = BoldTextFormatter.toBoldSpans(content)
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            layout.setOnClickListener(null)
            layout.isClickable = false
            // Same deferred truncation check as the explanation line, but here the whole row is
            // the tap target.
            textView.post {
                // 文本被省略时，允许点击整行展开全文
                val textLayout = textView.layout ?: return@post
                if (textLayout.lineCount > 0 && textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0) {
                    layout.isClickable = true
                    layout.setOnClickListener {
                        textView.maxLines = Int.MAX_VALUE
                        textView.ellipsize = null
                    }
                }
            }
        }

        // 如果有知识点或知识点卡片内容，展示知识卡片区域
        val showKpBlock = q.kp.isNotEmpty()
        // Example: rule empty, example and pitfall set, kp non-empty. shownRows is 2, so the block
        // shows; the example row is the first visible row and gets ROW_TOP_GAP_DP, and the pitfall
        // row gets ROW_GAP_DP.
        if (shownRows != 0 || showKpBlock) {
            binding.llWhite.visibility = View.VISIBLE
            binding.tvKpChip.background = skin.createRoundedBackground("#3E90FF", DialogSkin.CHIP_RADIUS_DP)
            binding.llKpTitleRow.visibility = if (showKpBlock) View.VISIBLE else View.GONE
            binding.tvKpTitle.text = q.kp
            // Visibility was set in the loop above, so the first VISIBLE entry is the topmost row
            // on screen.
            val firstVisible = rows.map { it.first }.firstOrNull { it.visibility == View.VISIBLE }
            for ((layout, _, _) in rows) {
                val lp = (layout.layoutParams as ViewGroup.MarginLayoutParams)
                lp.topMargin = ScreenUtils.dpToPx(
                    activity,
                    when {
                        // Hidden rows also receive ROW_GAP_DP but take no space while GONE. The
                        // first visible row sits under the kp title with ROW_TOP_GAP_DP, or gets
                        // no margin when the title row is hidden.
                        layout != firstVisible -> ROW_GAP_DP
                        showKpBlock -> ROW_TOP_GAP_DP
                        else -> 0f
                    }
                )
                // The params are reassigned so the view requests a new layout with the changed
                // margin.
                layout.layoutParams = lp
            }
        } else {
            binding.llWhite.visibility = View.GONE
        }
        
        // === 操作按钮区域 ===
        val replayButtonParmas = binding.btnReplay.layoutParams as LinearLayout.LayoutParams
        if (questionResult) {
            // 答对：显示"重播"和"继续"两个按钮
            binding.llButtons.gravity = Gravity.NO_GRAVITY
            binding.spBtnGap.visibility = View.VISIBLE
            binding.btnContinue.visibility = View.VISIBLE
            // Width 0 with weight 1 lets the row's weight distribution size the replay button
            // beside the continue button.
            replayButtonParmas.width = 0
            replayButtonParmas.weight = 1f
            binding.btnReplay.background = skin.createRoundedBackground("#FFFFFF", DialogSkin.BTN_RADIUS_DP)
            binding.btnReplay.setTextColor(android.graphics.Color.parseColor("#333333"))
            binding.btnContinue.background = skin.createMainButtonBackground()
            binding.btnContinue.setOnClickListener { finish(true) }
        } else {
            // 答错：只显示"重播"按钮（固定宽度）
            binding.llButtons.gravity = Gravity.CENTER_HORIZONTAL
            binding.spBtnGap.visibility = View.GONE
            binding.btnContinue.visibility = View.GONE
            // A fixed width with weight 0 keeps the lone button from stretching, so the row's
            // CENTER_HORIZONTAL gravity centers it.
            replayButtonParmas.width = ScreenUtils.dpToPx(activity, DialogSkin.BTN_ONLY_W_DP)
            replayButtonParmas.weight = 0f
            binding.btnReplay.background = skin.createMainButtonBackground()
            binding.btnReplay.setTextColor(android.graphics.Color.WHITE)
        }
        binding.btnReplay.layoutParams = replayButtonParmas

        // 绑定重播按钮点击监听
        binding.btnReplay.setOnClickListener { finish(false) }

        // 限制内容区域最大高度
        binding.svContent.maxHeightPx = skin.maxContentHeight(isLandscape)

        // === 构建并显示弹窗 ===
        dialog?.dismiss()
        // Any earlier card is dismissed just above without its callback being called; choice was
        // already replaced with the new listener at the top of this method.
        val newDialog = Dialog(activity).apply {
            setContentView(binding.root)
            // Back presses and outside taps do not close the card; it closes only through the
            // buttons via finish, or through an external dismiss call.
            setCancelable(false)
            window?.run {
                // The transparent window background lets the card's own layout background show,
                // with the activity behind dimmed to 0.4.
                setBackgroundDrawableResource(android.R.color.transparent)
                setDimAmount(0.4f)
                setLayout(
                    ScreenUtils.dpToPx(
                        activity,
                        if (isLandscape) DialogSkin.CARD_W_LAND else DialogSkin.CARD_W_PORT
                    ),
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
        }
        dialog = newDialog
        newDialog.show()
    }

    companion object {
        // === 布局常量 ===
        private const val ANSWER_SP = 20f
        private const val BLANK = "_____"
        private const val BLANK_DROP_DP = 2f
        private const val BLANK_LINE_DP = 1f
        private const val BLANK_MIN_W_DP = 65f
        private const val BLANK_SIDE_PAD_DP = 6f
        private const val BLANK_WORD_GAP_DP = 3.5f
        private const val C_ANSWER = "#11B389"
        private const val C_ROW_EXAMPLE = "#FFF7F0"
        private const val C_ROW_PITFALL = "#FFF4F4"
        private const val C_ROW_RULE = "#F4F9FF"
        private const val ROW_GAP_DP = 9f
        private const val ROW_RADIUS_DP = 10f
        private const val ROW_TOP_GAP_DP = 16f

        /**
         * 清理 HTML 标签，提取纯文本内容。
         *
         * 移除所有 HTML 标签并将多余空白字符合并为单个空格。
         *
         * @param html 包含 HTML 标签的字符串
         * @return 清理后的纯文本字符串
         */
        @JvmStatic
        fun stripTags(html: String): String {
            // Example: "<b>Hi</b>\n  there " becomes "Hi there". Tags are removed without a space,
            // so "a<br>b" becomes "ab", and a lone "<" with no closing ">" is left in place.
            return html.replace(Regex("<[^>]*>"), "").replace(Regex("\\s+"), " ").trim()
        }
    }
}
