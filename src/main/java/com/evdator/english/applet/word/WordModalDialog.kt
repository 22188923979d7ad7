/*
 * Shows a word-lookup dialog. show() logs a click for some source types, loads the word's JSON in
 * the activity's lifecycle scope and passes it to bindModal. bindModal fills the default layout,
 * or delegates to bindKpModal for the two KP skins. Both paths fill the word, grade tag, tense
 * chip, base-word row, phonetics and meaning rows, wire the action button by source type, then
 * call showDialog, which replaces any open dialog. curType and exeEvent are set on each bind and
 * read by dismissDialog to decide whether onClose runs and whether the pending onDismiss fires.
 */
package com.evdator.english.applet.word

import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.ColorIds
import com.tortator.applet.DrawableResources
import com.tortator.applet.AppStrings
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.CornerClipDrawable
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.DialogWordModalBinding
import com.evdator.english.applet.databinding.DialogWordModalKpBinding
import com.evdator.english.applet.game.play.TextGradientRunnable
import com.evdator.english.applet.game.play.dialog.DialogSkin
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import runnables.TabScrollTask

/**
 * 查词弹窗：展示单词、音标、时态、词性释义、例句和操作按钮。
 */
class WordModalDialog(
    private val activity: AppCompatActivity,
    private val onReanswer: (() -> Unit)? = null,
    private val onClose: (() -> Unit)? = null,
) {
    /**
     * Current dialog. showDialog replaces it and dismissDialog nulls it, so this field holds at
     * most one dialog.
     */
    private var dialog: Dialog? = null
    /**
     * Source type of the last bound word; dismissDialog invokes onClose only when this is
     * "subtitle".
     */
    private var curType: String = ""
    /**
     * Reset to false on every bind; dismissDialog overwrites it with its execEvent argument before
     * testing it.
     */
    private var exeEvent = false
    /**
     * Set by show(); dismissDialog with clearCallback nulls it before calling it, so each stored
     * callback fires at most once through that path.
     */
    private var onDismiss: (() -> Unit)? = null

    // KP 皮肤，首次使用时创建并复用。
    private var kpSkin: DialogSkin? = null

    /**
     * DEFAULT uses the standard layout; KP_RIGHT and KP_WRONG use the KP layout with the correct
     * or incorrect header, badge and title.
     */
    enum class Skin { DEFAULT, KP_RIGHT, KP_WRONG }

    companion object {
        /**
         * Prefixes for the first and second phonetic parts; a third part or later gets an empty
         * prefix.
         */
        private val PHONETIC_PREFIX = listOf("英式发音", "美式发音")

        // ─── 时态中文 ───
        private val TENSE = mapOf(
            "Plural" to "复数", "PersonSingular" to "第三人称单数", "Ing" to "现在进行时",
            "PastTense" to "过去式", "PastParticiple" to "过去分词",
            "Comparative" to "比较级", "Superlative" to "最高级", "None" to "",
        )

        // ─── 卡片尺寸常量 ───
        private const val KP_CARD_W_PORT = 350f
        /**
         * Top padding in dp for the KP white area; the larger value leaves room for the grade
         * label.
         */
        private const val KP_WHITE_TOP_GRADE_DP = 39f
        private const val KP_WHITE_TOP_DP = 16f


        // ─── 工具方法 ───

        /** 播放单词音频（在线 URL）。 */
        @JvmStatic
        fun playWordAudio(text: String) {
            // Empty text is ignored, so no URL is built or played for a blank word.
            if (text.isEmpty()) return
            AudioPlayerPool.playUrl(AppEnvironment.wordAudioUrl(text))
        }

        /**
         * Returns "" when the key is missing or JSON null, so callers test emptiness rather than
         * null.
         */
        fun getJsonString(json: JsonObject, key: String): String {
            return json.get(key)?.takeUnless { it is JsonNull }?.asString ?: ""
        }
    }

    // ─── 进入词详情 ───

    fun show(param: WordParam, onDismiss: (() -> Unit)?) {
        // Only "gain", "question" and "preview" are tracked; any other type logs nothing here.
        when (param.type) {
            "gain" -> Tracker.trackClick("查词-收获"); "question" -> Tracker.trackClick("查词-答题"); "preview" -> Tracker.trackClick("查词-预习")
        }
        this.onDismiss = onDismiss
        activity.lifecycleScope.launch {
            // If no entry is found, the coroutine ends and no dialog is shown, while onDismiss
            // stays stored.
            val wordJson = WordJsonLoader.findWord(activity, param.word) ?: return@launch
            bindModal(param, wordJson)
        }
    }

    private suspend fun fetchAndBind(param: WordParam) {
        val data = try {
            (RequestClient.request(activity) { wordDetail(param.word) } as? JsonObject)?.asJsonObject
                ?: JsonObject()
        } catch (e: Exception) {
            JsonObject()
        }
        bindModal(param, data)
        playWordAudio(param.word)
    }

    // ─── 绑定弹窗 ───

    private fun bindModal(param: WordParam, json: JsonObject) {
        // Recorded before either layout is bound, so dismissDialog sees the source type of the
        // dialog now showing.
        curType = param.type
        exeEvent = false
        // Non-default skin → KP layout
        val useKp = param.skin != Skin.DEFAULT
        // Any non-default skin takes the KP path and skips the rest of this method.
        if (useKp) {
            bindKpModal(param, json)
            return
        }
        val b = DialogWordModalBinding.inflate(activity.layoutInflater)
        b.root.background = CornerClipDrawable(b.root.background, 0)

        // Detect landscape orientation
        val isLandscape = activity.resources.configuration.orientation ==
            android.content.res.Configuration.ORIENTATION_LANDSCAPE
        // Narrow landscape: no sentence → single-column layout
        val hasSentence = param.enSubtitle.isNotEmpty()
        // Example: landscape with an empty English subtitle is narrow, giving a hidden right
        // column, a full-width left column, the button in the left column and a 380dp card.
        val isNarrowLandscape = isLandscape && !hasSentence

        val phonetic = getJsonString(json, "phonetic")
        val baseWord = getJsonString(json, "baseWord")
        // The grade is read as a double and truncated, so 3.0 gives 3. A missing or null grade
        // gives 0, which hides the tag and uses the smaller padding.
        val gradeNum = json.get("grade")?.takeUnless { it is JsonNull }?.asDouble?.toInt() ?: 0
        val hasGrade = gradeNum > 0

        // 词库查不到这个词：只显示词本身和错误提示
        if (phonetic.isEmpty()) {
            // An empty phonetic is treated as a word not in the library: only the error row with
            // the word is filled.
            b.llPhonetic.visibility = View.GONE
            b.llError.visibility = View.VISIBLE
            b.tvErrorWord.text = param.word
        } else {
            b.tvWord.text = param.word

            // 年级必考标签
            if (hasGrade) {
                b.tvGrade.visibility = View.VISIBLE
                b.tvGrade.text = "${gradeNum}年级必考单词"
                b.tvGrade.post(TabScrollTask(16, b))
            }

            // 时态标签（仅当词与原形不同时显示）
            val tenses = json.getAsJsonArray("tenses")
                ?.mapNotNull { it.takeUnless { t -> t is JsonNull }?.asString?.let { tense -> TENSE[tense] } }
                ?.filter { it.isNotEmpty() } ?: emptyList()
            // The base-word row and tense tag need a non-empty base word that is not a substring
            // of the word. For example, "running" with base "run" hides both, while "ran" with
            // base "run" shows them.
            val hasBaseWord = !baseWord.isNullOrEmpty() && !param.word.contains(baseWord)
            if (tenses.isNotEmpty() && hasBaseWord) {
                b.tvTense.visibility = View.VISIBLE
                // Only the first mapped tense is shown. Codes missing from TENSE drop out in
                // mapNotNull, and "None" maps to "" and is filtered.
                b.tvTense.text = tenses[0]
            }

            // 音频图标 — 有音频时显示
            if (WordAudioLookup.hasAudio(activity, param.word)) {
                b.ivAudio.visibility = View.VISIBLE
            }

            // 原词行点击
            b.rowWord.setOnClickListener(WordTextClickListener(this, param, 0))

            // baseWord 行
            if (hasBaseWord) {
                b.rowBaseWord.visibility = View.VISIBLE
                b.tvBaseWord.text = baseWord
                if (WordAudioLookup.hasAudio(activity, baseWord)) {
                    b.ivBaseAudio.visibility = View.VISIBLE
                }
                // The base-word row's listener receives the base word string rather than the whole
                // param.
                b.rowBaseWord.setOnClickListener(WordStringClickListener(this, baseWord, 0))
            }

            // 音标行 — 按双空格切分，依次加英式/美式前缀
            b.tvSymbols.text = phonetic.split(Regex("\\s{2}")).mapIndexed { i, part ->
                val prefix = PHONETIC_PREFIX.getOrElse(i) { "" }
                "$prefix$part"
            }.joinToString(" ")

            // 词性翻译列表 — 从 partSpeech 解析出 (词性, 释义) 对
            b.llTransList.removeAllViews()
            val partSpeech = getJsonString(json, "partSpeech")
            val transPairs = WordPairParser.parsePairs(partSpeech)
            // Each parsed pair becomes one row. Here the compact flag follows orientation, so
            // landscape rows are smaller.
            transPairs.forEachIndexed { i, (pos, m) ->
                b.llTransList.addView(createTransRow(pos, m, i == transPairs.lastIndex, isLandscape))
            }

            // 例句
            if (hasSentence) {
                b.llSentence.visibility = View.VISIBLE
                b.tvSentence.text = param.enSubtitle
                b.tvSentenceTrans.text = param.cnSubtitle
                // 标题按屏幕方向取尺寸
                val _titleRef = b.tvSentenceTitle
                // The sentence title's line height is 14dp in landscape and 16dp in portrait,
                // taken from the title view's own configuration.
                val _titleDp = if (_titleRef.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) 14f else 16f
                TextViewCompat.setLineHeight(_titleRef, ScreenUtils.dpToPx(_titleRef.context, _titleDp))
                _titleRef.post(TextGradientRunnable(_titleRef, 3))
            }
        }

        // Adjust top padding for grade label (portrait only)
        if (!isLandscape) {
            // Portrait only: the parent of the phonetic block gets 37dp top padding with a grade
            // tag and 14dp without. This also runs when the word was not found, since hasGrade is
            // computed before that check.
            val phoneticParent = b.llPhonetic.parent as ViewGroup
            phoneticParent.setPaddingRelative(phoneticParent.paddingStart, ScreenUtils.dpToPx(activity, if (hasGrade) 37f else 14f),
                phoneticParent.paddingEnd, phoneticParent.paddingBottom)
        }

        // Right column is hidden in narrow landscape
        b.llColRight?.visibility = if (isNarrowLandscape) View.GONE else View.VISIBLE

        // Col-left width: narrow → fill (weight 0, width MATCH_PARENT); wide → weight 1
        b.llColLeft?.let { col ->
            val lp = col.layoutParams as android.widget.LinearLayout.LayoutParams
            // Narrow: the left column fills the width with no end padding. Otherwise width 0 with
            // weight 1 shares the row with the right column, with 15dp end padding.
            if (isNarrowLandscape) {
                lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                lp.weight = 0f
                col.setPaddingRelative(0, 0, 0, 0)
            } else {
                lp.width = 0
                lp.weight = 1f
                col.setPaddingRelative(0, 0, ScreenUtils.dpToPx(activity, 15f), 0)
            }
            // Reassigning the params makes the view apply the changed width and weight.
            col.layoutParams = lp
        }

        // Button size by orientation
        val btnWidth = ScreenUtils.dpToPx(activity, if (isLandscape) 184f else 244f)
        // The button is 184×42dp in landscape and 244×48dp in portrait. Its top margin is 12dp in
        // narrow landscape, 5dp in wide landscape and 0 in portrait.
        val btnHeight = ScreenUtils.dpToPx(activity, if (isLandscape) 42f else 48f)
        val btnParams = android.widget.LinearLayout.LayoutParams(btnWidth, btnHeight)
        btnParams.gravity = android.view.Gravity.CENTER_HORIZONTAL
        val btnTopMarginDp = if (isNarrowLandscape) 12f else if (isLandscape) 5f else 0f
        btnParams.topMargin = ScreenUtils.dpToPx(activity, btnTopMarginDp)
        (b.btnAction.parent as? ViewGroup)?.removeView(b.btnAction)
        // The button was first detached from its inflated parent, because a view that still has a
        // parent cannot be added to another one. Wide landscape puts it in the right column; other
        // cases append it to the phonetic block's parent.
        if (isLandscape && !isNarrowLandscape) {
            // Landscape with sentence: button in right column bottom
            b.llColRight?.addView(b.btnAction, btnParams)
        } else {
            // Portrait or narrow landscape: button in left column
            (b.llPhonetic.parent as ViewGroup).addView(b.btnAction, btnParams)
        }
        bindActionButton(b.btnAction, param.type)

        // Scroll content is capped at 92% of screen height in landscape and 86% in portrait; for
        // example, a 2000px portrait screen gives 1720px.
        b.svContent.maxHeightPx =
            (activity.resources.displayMetrics.heightPixels * (if (isLandscape) 0.92f else 0.86f)).toInt()
        // Card width in dp: 350 in portrait, 380 in narrow landscape, 450 in wide landscape.
        val cardW = if (!isLandscape) KP_CARD_W_PORT else if (isNarrowLandscape) 380f else 450f
        showDialog(b.root, cardW)
    }

    /** Bind the action button text and click handler by source type. */
    fun bindActionButton(btn: TextView, type: String) {
        // Types outside the four listed get the reanswer text with action 1. "preview" gets the
        // learned text with action 2, "question" gets close with action 3, and "subtitle" and
        // "gain" get close with action 0.
        if (type !in listOf("subtitle", "gain", "question", "preview")) {
            btn.text = activity.getString(AppStrings.wm_reanswer)
            btn.setOnClickListener(WordActionClickListener(this, 1))
        } else {
            if (type == "preview") {
                btn.text = activity.getString(AppStrings.wm_learned)
                btn.setOnClickListener(WordActionClickListener(this, 2))
            } else {
                if (type == "question") {
                    btn.text = activity.getString(AppStrings.wm_close)
                    btn.setOnClickListener(WordActionClickListener(this, 3))
                } else {
                    btn.text = activity.getString(AppStrings.wm_close)
                    btn.setOnClickListener(WordActionClickListener(this, 0))
                }
            }
        }
    }

    /**
     * 生成一行「词性 + 翻译」的 LinearLayout。
     * - 词性：自适应宽度、单行
     * - 翻译：黑色
     * - 非末项带 marginBottom（紧凑 6dp / 常规 8dp），末项不留
     */
    fun createTransRow(
        pos: String, meaning: String, isLast: Boolean, compact: Boolean,
    ): LinearLayout {
        // compact sets a 14 text size instead of 16; setTextSize with a bare float uses sp.
        val textSize = if (compact) 14f else 16f
        val marginBottomDp = if (compact) 6f else 8f
        return LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            val tvPos = TextView(activity).apply {
                text = pos
                setTextColor(activity.getColor(ColorIds.modal_info_text))
                setTextSize(textSize)
                isSingleLine = true
            }
            val tvMeaning = TextView(activity).apply {
                text = meaning
                setTextColor(activity.getColor(ColorIds.black))
                setTextSize(textSize)
            }
            // The part of speech keeps its natural width with an 11dp gap after it. The meaning is
            // not single-line, so it can wrap.
            addView(tvPos, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { marginEnd = ScreenUtils.dpToPx(activity, 11f) })
            addView(tvMeaning)
            // Params are set on the row itself, so a later addView without params keeps this
            // bottom margin.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { bottomMargin = if (!isLast) ScreenUtils.dpToPx(activity, marginBottomDp) else 0 }
        }
    }

    // ─── 显示弹窗 ───

    fun dismissDialog(execEvent: Boolean, clearCallback: Boolean) {
        // The order is: store the flag, close and drop the dialog, run onClose only for an
        // executed "subtitle" dismissal, then run onDismiss if requested.
        exeEvent = execEvent
        dialog?.dismiss(); dialog = null
        if (exeEvent && curType == "subtitle") onClose?.invoke()
        if (clearCallback) {
            // The field is cleared before the callback runs, so a dismiss called from inside the
            // callback cannot invoke it again.
            val cb = onDismiss; onDismiss = null; cb?.invoke()
        }
    }

    /** Dismisses the dialog without callbacks and clears the skin's head cache. */
    fun release() { dismissDialog(false, false); kpSkin?.clearHeadCache() }

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    /**
     * The reanswer callback runs before the dialog closes. onClose is skipped because execEvent is
     * false, but onDismiss still fires.
     */
    fun handleReanswer() {
        onReanswer?.invoke()
        dismissDialog(false, true)
    }

    fun showDialog(view: ViewGroup, widthDp: Float = KP_CARD_W_PORT) {
        // Dismiss any existing dialog to prevent duplicates
        dialog?.dismiss()
        // Not cancelable, so back presses and outside taps do not close it. The transparent window
        // background lets the card's own shape show over a 40% dim.
        dialog = Dialog(activity).apply {
            setContentView(view)
            setCancelable(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setDimAmount(0.4f)
            // Width is the dp argument converted to pixels; height wraps the content.
            window?.setLayout(ScreenUtils.dpToPx(activity, widthDp), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.show()
    }


    // ═══════════════════════════════════════════════════════════════════════
    //  KP skin
    // ═══════════════════════════════════════════════════════════════════════

    private fun bindKpModal(param: WordParam, json: JsonObject) {
        // Only KP_RIGHT and KP_WRONG reach here; KP_RIGHT selects the correct-answer header, badge
        // and title.
        val isRight = param.skin == Skin.KP_RIGHT
        val isCorrect = isRight
        val b = DialogWordModalKpBinding.inflate(activity.layoutInflater)
        // Created on the first KP bind and reused afterwards; release() clears its head cache.
        val skin = kpSkin ?: DialogSkin(activity).also { kpSkin = it }
        val isLandscape = activity.resources.configuration.orientation ==
            android.content.res.Configuration.ORIENTATION_LANDSCAPE

        // Skin element 1: header background
        b.llHeader.background = skin.headBitmap(isCorrect)

        // Skin element 2/3: badge + title
        b.ivBadge.setImageResource(
            if (isCorrect) DrawableResources.kp_badge_ok else DrawableResources.kp_badge_bad
        )
        b.tvTitle.text = if (isCorrect) "答对啦" else "再试一次"

        // Subtitle context (with current word highlighted)
        if (param.enSubtitle.isNotEmpty()) {
            b.tvSentence.visibility = View.VISIBLE
            b.tvSentence.text = run {
                val full = param.enSubtitle
                val word = param.word
                val builder = SpannableStringBuilder(full)
                val trimmed = word.trim()
                if (trimmed.isNotEmpty()) {
                    val pattern = Pattern.quote(trimmed)
                    // Bolds whole-word matches: the lookarounds reject a match touching a letter
                    // or apostrophe, so "run" inside "running" or "run's" is skipped. If there is
                    // no whole-word match, every plain substring match is used instead. Matching
                    // is case-sensitive.
                    var matches = Regex("(?<![A-Za-z'])$pattern(?![A-Za-z'])").findAll(full).toList()
                    if (matches.isEmpty()) matches = Regex(Pattern.quote(trimmed)).findAll(full).toList()
                    // Regex ranges end inclusively, hence the +1 for the span's exclusive end.
                    for (m in matches) builder.setSpan(StyleSpan(android.graphics.Typeface.BOLD), m.range.first, m.range.last + 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                builder
            }
            // The Chinese line is shown only alongside a non-empty English sentence.
            if (param.cnSubtitle.isNotEmpty()) {
                b.tvSentenceTrans.visibility = View.VISIBLE
                b.tvSentenceTrans.text = param.cnSubtitle
            }
        }

        // baseWord + grade from word JSON
        val baseWord = getJsonString(json, "baseWord")
        val gradeNum = json.get("grade")?.takeUnless { it is JsonNull }?.asDouble?.toInt() ?: 0
        val hasGrade = gradeNum > 0

        // Word info
        val phonetic = getJsonString(json, "phonetic")
        b.tvWord.text = param.word
        // The grade tag and its larger padding need both a found word, meaning a non-empty
        // phonetic, and a grade above 0.
        val showGrade = phonetic.isNotEmpty() && hasGrade
        // 词库查不到：只显示词本身 + 未收录提示
        if (phonetic.isEmpty()) {
            // Not found: the no-translation note is shown and none of the rows below are filled.
            b.tvNoTrans.visibility = View.VISIBLE
        } else {
            if (showGrade) {
                b.tvGrade.visibility = View.VISIBLE
                b.tvGrade.text = "${gradeNum}年级必考单词"
                b.tvGrade.post(TabScrollTask(17, b))
            }
            val tenses = json.getAsJsonArray("tenses")
                ?.mapNotNull { it.takeUnless { t -> t is JsonNull }?.asString?.let { tense -> TENSE[tense] } }
                ?.filter { it.isNotEmpty() } ?: emptyList()
            val hasBaseWord = !baseWord.isNullOrEmpty() && !param.word.contains(baseWord)
            // Blue chip for the tense
            if (tenses.isNotEmpty() && hasBaseWord) {
                b.tvKpChip.visibility = View.VISIBLE
                b.tvKpChip.background = skin.createRoundedBackground("#3E90FF", 10f)
                b.tvKpChip.text = tenses[0]
            }
            if (WordAudioLookup.hasAudio(activity, param.word)) {
                b.ivAudio.visibility = View.VISIBLE
            }
            b.rowWord.setOnClickListener(WordTextClickListener(this, param, 1))
            if (hasBaseWord) {
                b.rowBaseWord.visibility = View.VISIBLE
                b.tvBaseWord.text = baseWord
                if (WordAudioLookup.hasAudio(activity, baseWord)) b.ivBaseAudio.visibility = View.VISIBLE
                b.rowBaseWord.setOnClickListener(WordStringClickListener(this, baseWord, 1))
            }
            b.tvSymbols.visibility = View.VISIBLE
            // Phonetic parts are split on two whitespace characters and prefixed in order, so two
            // parts become "英式发音<first> 美式发音<second>".
            b.tvSymbols.text = phonetic.split(Regex("\\s{2}")).mapIndexed { i, part -> "${PHONETIC_PREFIX.getOrElse(i) { "" }}$part" }.joinToString(" ")
            val posTranslation = getJsonString(json, "partSpeech")
            val transPairs = WordPairParser.parsePairs(posTranslation)
            // The meaning list is shown only when at least one pair parses, and its rows always
            // use the non-compact sizes.
            if (transPairs.isNotEmpty()) {
                b.llTransList.visibility = View.VISIBLE
                b.llTransList.removeAllViews()
                transPairs.forEachIndexed { i, (pos, m) ->
                    b.llTransList.addView(createTransRow(pos, m, i == transPairs.lastIndex, false))
                }
            }
        }
        // Top padding of the white area depends on the grade label
        applyKpContentPadding(b, showGrade)

        // Skin element 4: main button background
        b.btnAction.background = skin.createMainButtonBackground()
        // The text and handler follow the same type mapping as the default layout; only the
        // background comes from the skin.
        bindActionButton(b.btnAction, param.type)

        // Max content height by orientation
        b.svContent.maxHeightPx = skin.maxContentHeight(isLandscape)

        // The KP card is 422dp wide in landscape and 350dp in portrait, with no narrow variant.
        showDialog(b.root, if (isLandscape) 422f else KP_CARD_W_PORT)
    }

    /** Apply top padding to the KP white content area. */
    private fun applyKpContentPadding(b: DialogWordModalKpBinding, showGrade: Boolean) {
        // showGrade gives 39dp top padding, otherwise 16dp; the other sides keep their current
        // padding.
        val topPad = ScreenUtils.dpToPx(activity, if (showGrade) KP_WHITE_TOP_GRADE_DP else KP_WHITE_TOP_DP)
        b.llWhite.setPaddingRelative(b.llWhite.paddingStart, topPad, b.llWhite.paddingEnd, b.llWhite.paddingBottom)
    }
}
