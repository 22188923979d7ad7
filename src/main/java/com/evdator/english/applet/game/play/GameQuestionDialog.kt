/*
 * Runs one timed word-matching round in a full-screen dialog. showDialog resets the per-round
 * state, shuffles the segment's words into an English column and a Chinese column, and starts a
 * countdown. Each tap goes through onWordTapped, which compares the context word ids of the two
 * selected words and then updates word states, the answerWords record and the heart count before
 * choosing a finishing path. settle adds the unanswered words, builds the submit payload, and
 * hands it to saveAnswerParam, which stores local progress and launches the submission. The
 * settling flag stops settle from running twice, and only finishWith or clearSettling clear it.
 */
package com.evdator.english.applet.game.play

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.R
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.asObj
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.databinding.DialogGameQuestionBinding
import com.evdator.english.applet.game.level.LevelActivity
import com.evdator.english.applet.game.play.core.GameHost
import com.evdator.english.applet.game.play.core.GameStorage
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.prop.BoxLevelMapper
import com.evdator.english.applet.game.play.prop.PropCallback
import com.evdator.english.applet.game.play.prop.PropEffectRegistry
import com.evdator.english.applet.game.play.prop.PropItem
import com.evdator.english.applet.game.play.prop.PropSkin
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import login.LoginStorage
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.random.Random
import kotlin.jvm.internal.Ref
import com.evdator.english.applet.game.play.doShow as loadProgressAndAward
import com.evdator.english.applet.game.play.addSecondProp as fetchSecondProp
import com.evdator.english.applet.game.play.saveAnswerParam as submitAnswerParam
import com.evdator.english.applet.game.play.hideMsgTipLater as hideMsgTipAfterPause
import com.evdator.english.applet.game.play.doRightOver as settleAfterPause
import com.evdator.english.applet.game.play.getOneHeart as settleAfterHeart
import com.evdator.english.applet.game.play.doWrongOver as offerResetAfterPause
import com.evdator.english.applet.game.play.onResultNext as finishAfterToast

/**
 * 选词配对答题弹窗：左英右中两列乱序词，点选配对（同 wordKey 为对），
 * 选错扣心，心为 0 或超时后结算并回传 [onComplete]。
 */
class GameQuestionDialog(
    internal val gameHost: GameHost,
    internal val type: String,
    /** 一局完成回传给调用方。 */
    private val onComplete: (JsonObject) -> Unit,
) {

    /**
     * Sizes are in dp and durations are in milliseconds. The compact values apply when a column
     * holds more than 3 words.
     */
    internal companion object {
        const val TAG = "GameQuestionDialog"

        // ===== 词列布局 =====
        const val CELL_H_DP = 73f
        const val ROW_GAP_DP = 36f
        const val CELL_H_COMPACT_DP = 45f   // 紧凑模式（词数 > 3）格高
        const val ROW_GAP_COMPACT_DP = 19f  // 紧凑模式行距
        /**
         * These are floors for the scaled sizes in renderWordCells, so cells never shrink below
         * them. With a very small rowFit, the column can end up taller than the space available.
         */
        const val CELL_H_MIN_DP = 50f
        const val ROW_GAP_MIN_DP = 12f
        const val CELL_H_MIN_COMPACT_DP = 38f
        const val ROW_GAP_MIN_COMPACT_DP = 8f
        /**
         * These paddings are subtracted from the measured svWords height when rowFit is recomputed
         * from the real layout.
         */
        const val WORDS_PAD_TOP_DP = 6f
        const val WORDS_PAD_BOTTOM_DP = 110f
        // 词列以外的固定纵向占用
        const val FIXED_V_DP = 318.5f

        // ===== 倒计时 / 提交 =====
        const val LAST5_MS = 5_000L
        /**
         * This is the total time allowed for every submit attempt in answerWithRetry together.
         * Once it passes, withTimeoutOrNull yields null.
         */
        const val ANSWER_BUDGET_MS = 3_000L
        const val ANSWER_ATTEMPTS = 3
        const val ANSWER_RETRY_GAP_MS = 200L
        /**
         * This is the countdown tick interval. Each tick updates remainMs and the progress bar, so
         * the bar moves in 250 ms steps.
         */
        const val TICK_MS = 250L

        // 词形变化字段名 → 中文标签
        private val FIELD_NAME_LABELS: Map<String, String> = mapOf(
            "ing" to "现在分词",
            "past_tense" to "过去式",
            "past_participle" to "过去分词",
            "comparative" to "比较级",
            "superlative" to "最高级",
            "person_singular" to "三人称单数",
            "plural" to "复数",
        )
    }

    /**
     * These hold the word currently selected in each column. renderWordColumn compares them by
     * identity, and both are cleared after every evaluated pair.
     */
    private var answerCn: WordData? = null
    private var answerEn: WordData? = null
    private lateinit var b: DialogGameQuestionBinding
    internal var boxModal: BoxModalDialog? = null
    private var dialog: Dialog? = null
    /**
     * The add_time effect clears this flag when it lifts the remaining time back above LAST5_MS.
     */
    private var last5Played = false
    /**
     * Only pauseTimer sets this value. resumeTimer consumes it, and cancelTimer drops it.
     */
    private var pausedRemainMs: Long? = null
    private var readCount = 0
    /**
     * This flag makes showResultOrFinish open the result page at most once per round.
     */
    private var resultShown = false
    private var settling = false
    /**
     * Set when the countdown ends. While true, onWordTapped ignores taps, and resumeTimer will not
     * restart the clock.
     */
    private var timeout = false
    private var timer: CountDownTimer? = null

    /**
     * Hearts left in the round. The value is persisted under "heart" in LoginStorage so it carries
     * across segments. It goes back to 2 when segmentIndex is 0 and on a restart.
     */
    private var heart = 2

    /**
     * The two lists hold separate WordData objects built from the same JSON. Words in different
     * columns are linked only by getContextWordId.
     */
    internal var enWords: List<WordData> = ArrayList()
    internal var cnWords: List<WordData> = ArrayList()
    /**
     * Holds at most one entry per English word key. State 1 means right first time, 2 means wrong,
     * 3 means right after a miss, and 4 means unanswered (added by settle).
     */
    internal var answerWords = JsonArray()        // [{wordKey,state}]
    internal var answerResult = JsonObject()    // 附带返回给调用方

    internal var segment = JsonObject()
    /**
     * updateAward and onWordTapped read boxType, boxName and second from this object. While it is
     * empty, those fields read as "" and false.
     */
    internal var gameProgress = JsonObject()

    // 词列缩放系数 [0,1]：词多必须全显，按可用高度缩小。
    var rowFit = 1f

    /**
     * Created on first access. dismissDialog touches it, so the first dismiss creates the modal if
     * it does not exist yet.
     */
    internal val propModal: PropModalDialog by lazy { PropModalDialog(gameHost.getActivity()) }
    private val propEffects = PropEffectRegistry()

    /**
     * The init block runs after propEffects above it is initialized. It only stores callbacks, so
     * the later totalMs and remainMs initializers are not read here.
     */
    init {
        registerPropEffects()
    }

    private var totalMs = 30_000L
    private var remainMs = 30_000L

    /**
     * Maps prop type strings to callbacks that receive this dialog. "tip" and "translation" share
     * one callback.
     */
    private fun registerPropEffects() {
        // 提示道具：随机挑一个未作答、未提示过的英文词
        fun showTip(host: GameQuestionDialog) {
            // Any key already in answerWords counts as answered, including wrong attempts (state
            // 2). A word that was tried and missed is therefore never tipped.
            val answered = LinkedHashSet<String>()
            for (e in host.answerWords) {
                answered.add(getStringField(e.asJsonObject, "wordKey"))
            }
            // When no candidate is left, nothing is marked and no overlay is shown.
            val candidates = host.enWords.filter { !it.isTipped() && !answered.contains(it.getContextWordId()) }
            if (candidates.isNotEmpty()) {
                val word = candidates[Random.nextInt(candidates.size)]
                word.markTipped()
                // The tipped word is re-rendered before the overlay is shown.
                host.gameHost.getActivity().lifecycleScope.launch {
                    host.renderWordCells()
                    // GameQuestionDialogRegisterPropEffectsShowTip.kt: 提示浮层，3 秒后关闭
                    host.registerPropEffectsShowTip(word)
                }
            }
        }

        // 加时道具：秒数 +15
        propEffects.register("add_time") { h, _ ->
            val host = h as GameQuestionDialog
            // Example: with 4 000 ms left of a 30 000 ms total, remain becomes 19 000 and totalMs
            // becomes 45 000. The bar then shows 19 000*100/45 000 = 42 percent, and last5Played
            // is cleared because 19 000 > 5 000.
            val remain = host.remainMs + 15_000L
            host.totalMs += 15_000L
            if (remain > LAST5_MS) host.last5Played = false
            host.startTimer(remain)
        }
        // The same callback instance is registered under two type names.
        val tip = PropCallback { host, _ -> showTip(host as GameQuestionDialog) }
        propEffects.register("tip", tip)
        propEffects.register("translation", tip)
        // The reset prop ends the round through restartRound rather than reusing this dialog.
        propEffects.register("reset") { host, _ -> (host as GameQuestionDialog).restartRound() }
    }

    // ---------- 入口 ----------

    /** 开始一小关：[segment] 为当前小关数据。 */
    fun showDialog(segment: JsonObject) {
        // 首次开始与再次开始播放不同提示音，记本地。
        if (LoginStorage.loadLoginInfo("answer_start") == "true") {
            // The "answer_start" flag in LoginStorage picks which start sound plays. It is written
            // the first time so that later rounds play start2.
            AudioPlayerPool.play(gameHost.getActivity(), "answer/start2")
        } else {
            AudioPlayerPool.play(gameHost.getActivity(), "answer/start")
            LoginStorage.putString("answer_start", "true")
        }

        // The same instance is reused for each segment, so all per-round state is reset here
        // before the new round is built.
        this.segment = segment
        resultShown = false
        timeout = false
        settling = false
        answerWords = JsonArray()
        answerEn = null
        answerCn = null

        // Example: entering segmentIndex 1 with "heart" stored as "1" starts the round with one
        // heart. A missing or non-numeric stored value falls back to 2.
        heart = if (getIntField(this.segment, "segmentIndex") == 0) {
            LoginStorage.putString("heart", "2"); 2
        } else LoginStorage.loadLoginInfo("heart")?.toIntOrNull() ?: 2

        // If the segment has no "words" array, both columns are empty and calcRowFit returns 1.
        val words = this.segment.getAsJsonArray("words") ?: JsonArray()
        // Each column is shuffled independently, so rows do not line up. Because the objects
        // differ, states are applied to both lists by key.
        enWords = ArrayList(words.map { WordData(it.asJsonObject) }.shuffled())
        cnWords = ArrayList(words.map { WordData(it.asJsonObject) }.shuffled())

        // Closes any previous dialog and cancels its timer before the binding is replaced.
        dismissDialog()
        b = DialogGameQuestionBinding.inflate(gameHost.getActivity().layoutInflater)
        // Each callback routes to showResultOrFinish with a different next value. The last one
        // supplies the window the box modal attaches to.
        boxModal = BoxModalDialog(
            gameHost.getActivity(),
            { showResultOrFinish(null) },
            { showResultOrFinish("allcompleted") },
            { showResultOrFinish("completerating") },
            { hostWindow() },
        )
        // 全屏无标题主题
        val dialog = Dialog(gameHost.getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(b.root)
            // The dialog cannot be cancelled by the user. Back presses go to onBackKey, which
            // consumes every back event.
            setCancelable(false)
            setOnKeyListener { _, keyCode, event -> onBackKey(keyCode, event) }
        }
        this.dialog = dialog
        dialog.show()

        setupPropBar(false)

        // 先按屏幕高度估算，svWords 布局完成后再按其实际高度校正。
        val dm = gameHost.getActivity().resources.displayMetrics
        // Example: a 640 dp screen leaves 321.5 dp. Eight compact words need 8*45 + 7*19 = 493 dp,
        // so rowFit becomes 0.652.
        val heightDp = dm.heightPixels / dm.density
        rowFit = calcRowFit(heightDp - FIXED_V_DP)
        b.svWords.let { sv ->
            if (sv.isLaidOut && !sv.isLayoutRequested) {
                val d = gameHost.getActivity().resources.displayMetrics.density
                val avail = (sv.height / d - WORDS_PAD_TOP_DP - WORDS_PAD_BOTTOM_DP)
                val f = calcRowFit(avail)
                // The 0.01 tolerance skips re-rendering when the measured fit barely differs from
                // the estimate.
                if (abs(f - rowFit) > 0.01f) {
                    rowFit = f
                    renderWordCells()
                }
            } else {
                sv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                    ) {
                        // The listener removes itself first, so the correction runs only on the
                        // first layout pass.
                        v.removeOnLayoutChangeListener(this)
                        val d = gameHost.getActivity().resources.displayMetrics.density
                        val f = calcRowFit(v.height / d - WORDS_PAD_TOP_DP - WORDS_PAD_BOTTOM_DP)
                        if (abs(f - rowFit) > 0.01f) {
                            rowFit = f
                            renderWordCells()
                        }
                    }
                })
            }
        }
        renderHearts()
        renderWordCells()
        updateAward()

        // Runs after the views exist, because loadProgressAndAward refreshes the award area of
        // this binding.
        doShow()

        // Restores the 30 s budget, which an add_time effect in the previous round may have
        // raised.
        totalMs = 30_000L
        remainMs = 30_000L
        last5Played = false
        startTimer(30_000L)
    }

    /**
     * The progress bar is drawn from the current remainMs before loadProgressAndAward runs in the
     * lifecycle scope.
     */
    private fun doShow() {
        gameHost.getActivity().lifecycleScope.launch {
            updateTimeProgress(remainMs)
            // GameQuestionDialogDoShow.kt: 拉取 english/game/progress，刷新奖励
            loadProgressAndAward()
        }
    }

    // ---------- 词列尺寸 / 渲染 ----------

    /**
     * 根据可用高度(dp) 算一个缩放系数 [0,1]：词列 N 项自然高度
     * N*格高 + (N-1)*行距，超出可用高度就按比例缩小。
     */
    fun calcRowFit(availableDp: Float): Float {
        // The longer column decides the count. Both lists come from the same array, so in practice
        // they are equal.
        val count = max(enWords.size, cnWords.size)
        if (count == 0) return 1f
        // Example: 3 words in normal mode need 3*73 + 2*36 = 291 dp, so any available height of
        // 291 dp or more gives a fit of 1.
        val compact = count > 3
        return (availableDp / ((count - 1) * (if (compact) ROW_GAP_COMPACT_DP else ROW_GAP_DP) + count * (if (compact) CELL_H_COMPACT_DP else CELL_H_DP)))
            .coerceIn(0f, 1f)
    }

    /**
     * Rebuilds both columns from scratch. It is called after every selection, state change or fit
     * change.
     */
    internal fun renderWordCells() {
        val compact = enWords.size > 3
        // Example: with rowFit 0.652 in compact mode, the cell is 45*0.652 = 29.3, which is raised
        // to the 38 floor. The gap is 19*0.652 = 12.4, which stays above its 8 floor.
        val cellH = max((if (compact) CELL_H_COMPACT_DP else CELL_H_DP) * rowFit, if (compact) CELL_H_MIN_COMPACT_DP else CELL_H_MIN_DP)
        val rowGap = max((if (compact) ROW_GAP_COMPACT_DP else ROW_GAP_DP) * rowFit, if (compact) ROW_GAP_MIN_COMPACT_DP else ROW_GAP_MIN_DP)
        renderWordColumn(cellH, rowGap, b.llEnWords, enWords, true)
        renderWordColumn(cellH, rowGap, b.llCnWords, cnWords, false)
    }

    private fun renderWordColumn(cellH: Float, rowGap: Float, layout: LinearLayout, words: List<WordData>, isEn: Boolean) {
        val activity = gameHost.getActivity()
        // All views are removed and new TextViews are created, so no view keeps state between
        // renders.
        layout.removeAllViews()
        for (word in words) {
            val current = if (isEn) answerEn === word else answerCn === word
            // A right or wrong state outranks the current-selection highlight.
            val bg = when {
                word.getState() == "right" -> R.drawable.bg_word_cell_right
                word.getState() == "wrong" -> R.drawable.bg_word_cell_wrong
                current -> R.drawable.bg_word_cell_cur
                else -> R.drawable.bg_word_cell
            }
            val textColor = Color.parseColor(if (word.isDisabled()) "#CCCCCC" else "#000000")
            val tv = TextView(activity)
            // The Chinese column shows only the first meaning returned by
            // GameDataParser.firstMeaning.
            tv.text = if (isEn) word.getEn() else GameDataParser.firstMeaning(word.getCn())
            tv.textSize = if (isEn) 21f else 16f
            tv.setTypeface(tv.typeface, Typeface.BOLD)
            tv.setTextColor(textColor)
            tv.gravity = Gravity.CENTER
            tv.setSingleLine(true)
            tv.ellipsize = TextUtils.TruncateAt.END
            if (!isEn) {
                tv.setPadding(activity.dpToPx(8f), 0, activity.dpToPx(8f), 0)
            }
            tv.setBackgroundResource(bg)
            tv.setOnClickListener { onWordTapped(word, isEn) }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(cellH))
            // The last item gets no bottom margin. The check is by identity, so it matches only
            // the final object in the list.
            params.bottomMargin = activity.dpToPx(if (word === words.last()) 0f else rowGap)
            layout.addView(tv, params)
        }
    }

    private fun renderHearts() {
        b.llHearts.removeAllViews()
        // Clamped at 0 because heart can drop below zero through onWordTapped.
        val hc = max(heart, 0)
        for (i in 0 until hc) {
            val iv = ImageView(gameHost.getActivity()).apply {
                setImageResource(R.drawable.ic_heart_small)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            iv.layoutParams = LinearLayout.LayoutParams(gameHost.getActivity().dpToPx(35f), gameHost.getActivity().dpToPx(30f)).apply {
                if (i > 0) marginStart = gameHost.getActivity().dpToPx(13f)
            }
            b.llHearts.addView(iv)
        }
    }

    /**
     * For type "mid", shows readCount instead of an image. Otherwise there are three cases. In
     * segment 2 with a real boxType, the box image and boxName are shown. In a segment other than
     * 0 where "second" is not done, the prop icon is shown. In every other case, the heart award
     * with its badge is shown.
     */
    internal fun updateAward() {
        val segmentIndex = getIntField(segment, "segmentIndex")
        b.tvAwardBadge.visibility = View.GONE
        if (type == "mid") {
            b.ivAward.visibility = View.GONE
            b.tvAwardNum.visibility = View.VISIBLE
            b.tvAwardNum.text = readCount.toString()
            b.tvAwardTitle.text = gameHost.getActivity().getString(R.string.gq_read_count)
            return
        }
        b.tvAwardNum.visibility = View.GONE
        b.ivAward.visibility = View.VISIBLE
        val boxType = getStringField(gameProgress, "boxType")
        if (segmentIndex == 2 && boxType.isNotEmpty() && boxType != "none") {
            b.ivAward.setImageResource(BoxLevelMapper.boxForLevel(boxType))
            b.tvAwardTitle.text = getStringField(gameProgress, "boxName")
        } else {
            // An absent or JSON-null "second" field counts as false.
            val secondDone = gameProgress.get("second")?.takeIf { it !is JsonNull }?.asBoolean ?: false
            if (!secondDone && segmentIndex != 0) {
                b.ivAward.setImageResource(R.drawable.ic_node_prop)
                b.tvAwardTitle.text = gameHost.getActivity().getString(R.string.gq_award_this)
                return
            }
            b.ivAward.setImageResource(R.drawable.ic_heart_award)
            b.tvAwardBadge.visibility = View.VISIBLE
            b.tvAwardTitle.text = gameHost.getActivity().getString(R.string.gq_award_this)
        }
    }

    /**
     * With resetOnly set, the bar offers only the reset prop. Otherwise it offers add_time and
     * tip.
     */
    private fun setupPropBar(resetOnly: Boolean) {
        b.propBar.skin = PropSkin.question
        b.propBar.nameColor = Color.BLACK
        b.propBar.types = if (resetOnly) listOf("reset") else listOf("add_time", "tip")
        b.propBar.videoId = getStringField(segment, "videoId")
        b.propBar.display = 1
        // Using a prop from the bar goes through useProp.
        b.propBar.onDisableProp = { useProp(it) }
        b.propBar.initData()
    }

    /**
     * Prop types with no registered effect are ignored silently, with no toast.
     */
    internal fun useProp(prop: PropItem) {
        if (propEffects.hasEffect(prop.type)) {
            val activity = gameHost.getActivity()
            UniToastHelper.show(activity, activity.getString(R.string.game_prop_used_fmt, prop.name, prop.count))
            propEffects.applyEffect(this, prop)
        }
    }

    /**
     * Passing false never clears timeout, so an earlier expiry stays recorded. The no-argument
     * showResetProp call inside the coroutine cannot resolve to this one-parameter method.
     */
    private fun showResetProp(expired: Boolean) {
        timeout = expired || timeout
        setupPropBar(true)
        gameHost.getActivity().lifecycleScope.launch {
            renderWordCells()
            // GameQuestionDialogShowResetProp.kt: 弹出重置道具
            showResetProp()
        }
    }

    // ---------- 倒计时 ----------

    private fun startTimer(ms: Long) {
        // The old timer is cancelled first, so only one countdown ever updates remainMs.
        timer?.cancel()
        timer = object : CountDownTimer(ms, TICK_MS) {
            override fun onTick(millisUntilFinished: Long) {
                remainMs = millisUntilFinished
                updateTimeProgress(millisUntilFinished)
                // Only the flag is set here. It is reset by add_time and by showDialog.
                if (millisUntilFinished <= LAST5_MS && !last5Played) {
                    last5Played = true
                }
            }

            // On expiry, the round locks (timeout) and the prop bar switches to reset.
            override fun onFinish() {
                remainMs = 0L
                updateTimeProgress(0L)
                timeout = true
                showResetProp(true)
            }
        }.start()
    }

    /**
     * Example: 12 000 ms left of 30 000 gives 40 percent. The update is posted so that the parent
     * width has been measured.
     */
    fun updateTimeProgress(ms: Long) {
        val percent = (ms * 100 / totalMs).toInt().coerceIn(0, 100)
        b.ivTimeProgress.post { setTimeProgress(percent) }
    }

    private fun setTimeProgress(percent: Int) {
        val params = b.ivTimeProgress.layoutParams
        // The bar width is that percentage of the parent's current width.
        params.width = (b.ivTimeProgress.parent as View).width * percent / 100
        b.ivTimeProgress.layoutParams = params
    }

    /**
     * Does nothing if no timer is running. A paused state is recorded only when a live timer
     * exists.
     */
    fun pauseTimer() {
        val t = timer ?: return
        t.cancel()
        timer = null
        pausedRemainMs = remainMs
    }

    /**
     * The pending value is consumed even when the timer is not restarted, because the dialog is
     * hidden or the round timed out.
     */
    fun resumeTimer() {
        val ms = pausedRemainMs ?: return
        pausedRemainMs = null
        if (dialog?.isShowing == true && !timeout) {
            startTimer(ms)
        }
    }

    /**
     * Also drops any paused value, so a later resumeTimer does nothing.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        pausedRemainMs = null
    }

    // ---------- 词点击判定 ----------

    /** [isEn] 左列英/右列中。 */
    fun onWordTapped(word: WordData, isEn: Boolean) {
        // Words that are disabled (matched, or locked after the last heart) and taps after timeout
        // are ignored.
        if (word.isDisabled() || timeout) return
        AudioPlayerPool.play(gameHost.getActivity(), "answer/tap")
        // Tapping another word in the same column replaces that column's selection.
        if (isEn) answerEn = word else answerCn = word
        renderWordCells()

        val sEn = answerEn
        val sCn = answerCn
        // A pair is judged only when both columns have a selection.
        if (sEn != null && sCn != null) {
            val a = sEn.getContextWordId()
            val c = sCn.getContextWordId()
            val matched = a == c
            val result = if (matched) "right" else "wrong"
            // On a wrong pair, the two keys differ, so each tapped word is marked wrong in its own
            // column. On a right pair, both are marked and disabled.
            updateWordStates(a, result, enWords)
            updateWordStates(c, result, cnWords)
            AudioPlayerPool.play(gameHost.getActivity(), "answer/$result")

            // answerWords 的 state：1=一次选对 2=选错 3=选错后再选对 4=未作答
            val newState = when (result) { "right" -> 3; "wrong" -> 2; else -> 4 }
            // Only the English key is recorded. Example: key k1 missed and then matched goes from
            // state 2 to state 3. Matched on the first try, it is added with state 1.
            var found = false
            answerWords.forEach { e ->
                val o = e.asJsonObject
                if (getStringField(o, "wordKey") == a) { o.addProperty("state", newState); found = true }
            }
            if (!found) {
                val o = JsonObject().apply {
                    addProperty("wordKey", a)
                    addProperty("state", if (result == "right") 1 else newState)
                }
                answerWords.add(o)
            }
            // The heart is decremented before doWrongOver, which treats heart <= 0 as the loss of
            // the last heart.
            if (!matched) heart--

            answerEn = null; answerCn = null
            b.llMsgTip.visibility = View.VISIBLE
            b.ivHeartbreak.visibility = View.GONE
            when (result) {
                "right" -> { b.llMsgTip.setBackgroundResource(R.drawable.game_right_tip_bg); b.ivMsgIcon.setImageResource(R.drawable.game_right_msg_icon); b.tvMsgTip.setText(R.string.gq_msg_right) }
                "wrong" -> { b.llMsgTip.setBackgroundResource(R.drawable.game_wrong_tip_bg); b.ivMsgIcon.setImageResource(R.drawable.game_wrong_msg_icon); b.tvMsgTip.setText(R.string.gq_msg_wrong); b.ivHeartbreak.visibility = View.VISIBLE }
                else -> { b.llMsgTip.setBackgroundResource(R.drawable.game_prop_tip_bg); b.ivMsgIcon.setImageResource(R.drawable.game_right_msg_icon); b.tvMsgTip.setText(R.string.gq_msg_propuse) }
            }
            renderHearts(); renderWordCells()

            if (matched) {
                hideMsgTipLater()
                // Counts the keys matched so far (state 1 or 3).
                val pairs = answerWords.count { val s = getIntField(it.asJsonObject, "state"); s == 1 || s == 3 }
                if (type == "mid") {
                    // Example: enSrtWordsSize 12 gives ceil(2.4) = 3 per pair, so 2 pairs make
                    // readCount 6.
                    readCount = ceil(getIntField(segment, "enSrtWordsSize") * 0.2).toInt() * pairs
                    updateAward()
                }
                // The round is complete when the matched count equals the segment's word count.
                if (pairs == (segment.getAsJsonArray("words")?.size() ?: 0)) {         // 全部配上
                    // The timer is stopped so that it cannot expire during the finishing delay.
                    timer?.cancel()
                    // Outcome by path: type "mid" settles after a pause. Segment 2 settles at
                    // once. Segment 1 without "second" awards a second prop. Every other case
                    // awards a heart.
                    if (getIntField(segment, "segmentIndex") < 2) {
                        AudioPlayerPool.play(gameHost.getActivity(), "answer/right/tip" + Random.nextInt())
                    }
                    if (type == "mid") {
                        doRightOver()
                    } else if (getIntField(segment, "segmentIndex") == 2) {
                        settle(false)
                    } else {
                        if (getIntField(segment, "segmentIndex") == 1 && !(gameProgress.get("second")?.takeIf { it !is JsonNull }?.asBoolean ?: false)) {
                            addSecondProp()
                        } else {
                            getOneHeart()
                        }
                    }
                }
            } else {
                // Receives the wrong pair just chosen so that its highlight can be reverted.
                doWrongOver(sEn, sCn)
            }
        }
    }

    /**
     * Every word sharing the key gets the state, and "right" also disables it.
     */
    internal fun updateWordStates(key: String, state: String, words: List<WordData>) {
        val targets = words.filter { it.getContextWordId() == key }
        for (word in targets) {
            if (state == "right") word.disable()
            word.setState(state)
        }
    }

    private fun hideMsgTipLater() {
        gameHost.getActivity().lifecycleScope.launch {
            // GameQuestionDialogHideMsgTipLater.kt: 稍后隐藏提示
            hideMsgTipAfterPause()
        }
    }

    private fun doRightOver() {
        gameHost.getActivity().lifecycleScope.launch {
            // GameQuestionDialogDoRightOver.kt: 停留 2 秒后结算
            settleAfterPause()
        }
    }

    private fun addSecondProp() {
        gameHost.getActivity().lifecycleScope.launch {
            // GameQuestionDialogAddSecondProp.kt: 领取第二个道具并展示，3 秒后 settle(false)
            fetchSecondProp()
        }
    }

    /**
     * Adds a heart and re-renders before the reward modal shows. The modal closes itself after
     * 2000 ms.
     */
    private fun getOneHeart() {
        AudioPlayerPool.play(gameHost.getActivity(), "get/heart")
        heart++
        renderHearts()
        val modal = propModal
        val onClose: () -> Unit = {}
        modal.showDialog(customize = LifeRewardBuilder(modal) { modal.dismissDialog(); onClose() })
        modal.scheduleAutoClose(2000L) { onClose() }
        gameHost.getActivity().lifecycleScope.launch {
            // GameQuestionDialogGetOneHeart.kt: 2 秒后结算
            settleAfterHeart()
        }
    }

    /**
     * By the time this runs, onWordTapped has already decremented heart.
     */
    private fun doWrongOver(en: WordData, cn: WordData) {
        // With no hearts left, the timer stops, every word is disabled and the prop bar switches
        // to reset. The revert below still runs for the wrong pair.
        if (heart <= 0) {
            timer?.cancel()
            AudioPlayerPool.play(gameHost.getActivity(), "answer/wrong/tip" + Random.nextInt())
            (enWords + cnWords).forEach { it.disable() }
            renderWordCells()
            gameHost.getActivity().lifecycleScope.launch {
                // GameQuestionDialogDoWrongOver.kt: 稍后弹出重置道具
                offerResetAfterPause()
            }
        }
        gameHost.getActivity().lifecycleScope.launch {
            // GameQuestionDialogDoWrongOverHighlight.kt: only the wrong pair loses its "wrong"
            // state. A matched word keeps "right" and stays disabled.
            doWrongOverHighlight(en, cn)
        }
    }

    /**
     * Every back event is consumed, so back never closes the dialog. It settles only on an
     * uncancelled ACTION_UP when the round is over (timeout or no hearts), no prop modal is
     * showing, and no settle is in progress. Other keys return false.
     */
    fun onBackKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP && !event.isCanceled && (timeout || heart <= 0) && !propModal.isDialogShowing() && !settling) {
            settle(timeout)
        }
        return true
    }

    // ---------- 结算 ----------

    /** 结算本小关：补齐未作答词、组装提交参数并本地记录作答进度。 */
    fun settle(expired: Boolean) {
        // Re-entry guard. A second call while settling does nothing.
        if (settling) return
        // The timer is cancelled even when the next check returns early.
        cancelTimer()
        // A round that has not expired and has no answers is left unsettled, and settling stays
        // false.
        if (!expired && answerWords.size() == 0) return
        settling = true
        LoginStorage.putString("heart", heart.toString())
        // segmentNo is 1-based for the payload, so segmentIndex 0 becomes 1.
        val segmentNo = getIntField(segment, "segmentIndex") + 1
        // Example: with 4 words and 2 answered, the 2 missing keys are appended with state 4.
        segment.getAsJsonArray("words")?.forEach { e ->
            val key = WordData(e.asJsonObject).getContextWordId()
            if (answerWords.none { getStringField(it.asJsonObject, "wordKey") == key }) {
                answerWords.add(JsonObject().apply {
                    addProperty("wordKey", key)
                    addProperty("state", 4)
                })
            }
        }
        // The payload is over when the hearts are gone or time ran out.
        val isOver = heart <= 0 || expired
        val words = JsonArray()
        for (e in answerWords) {
            val o = e.asJsonObject
            val key = getStringField(o, "wordKey")
            // seriesWordId comes from the word data when present. Otherwise a numeric key is sent
            // as a number and any other key as a string.
            val word = enWords.firstOrNull { it.getContextWordId() == key }
                ?: cnWords.firstOrNull { it.getContextWordId() == key }
            val seriesWordId = word?.getData()?.get("seriesWordId")?.takeIf { it !is JsonNull }
            val item = JsonObject()
            if (seriesWordId != null) {
                item.add("seriesWordId", seriesWordId)
            } else if (key.toLongOrNull() != null) {
                item.addProperty("seriesWordId", key.toLong())
            } else {
                item.addProperty("seriesWordId", key)
            }
            item.addProperty("state", getIntField(o, "state"))
            words.add(item)
        }
        // Only possible when the segment has no words. settling is released because nothing will
        // be submitted.
        if (words.size() == 0) {
            settling = false
        } else {
            val param = JsonObject()
            param.addProperty("id", getStringField(segment, "videoId"))
            param.addProperty("isOver", isOver)
            param.addProperty("segment", segmentNo)
            param.addProperty("type", type)
            param.addProperty("wordSize", getIntField(segment, "wordSize"))
            param.addProperty("enSrtWordsSize", getIntField(segment, "enSrtWordsSize"))
            param.add("words", words)
            // When "series" is empty, the videoId is used instead.
            val series = getStringField(segment, "series")
            if (series.isNotEmpty()) {
                param.addProperty("series", series)
            } else {
                param.addProperty("series", getStringField(segment, "videoId"))
            }
            saveAnswerParam(isOver, segmentNo, param, words)
        }
    }

    /**
     * Stored progress is reused only for the same videoId and type outside segment 0. Otherwise it
     * starts fresh. Every answerWords entry is appended, so wordList accumulates across segments.
     */
    private fun saveAnswerParam(isOver: Boolean, segmentNo: Int, param: JsonObject, words: JsonArray) {
        var progress = GameStorage.loadProgress()
        if (getStringField(progress, "videoId") != getStringField(segment, "videoId")
            || getStringField(progress, "type") != type
            || getIntField(segment, "segmentIndex") == 0
        ) {
            progress = JsonObject().apply {
                addProperty("dataId", getStringField(segment, "dataId"))
                addProperty("videoId", getStringField(segment, "videoId"))
                addProperty("type", type)
                add("wordList", JsonArray())
            }
        }
        for (e in answerWords) {
            val o = e.asJsonObject
            val key = getStringField(o, "wordKey")
            val word = enWords.firstOrNull { it.getContextWordId() == key }
            progress.getAsJsonArray("wordList").add(JsonObject().apply {
                addProperty("wordId", key)
                addProperty("state", getIntField(o, "state"))
                addProperty("en", if (word != null) word.getEn() else "")
                addProperty("partSpeech", if (word != null) word.getPartSpeech() else "")
            })
        }
        GameStorage.saveProgress(progress)
        // UNDISPATCHED starts the submission body at once on the current thread and runs it until
        // its first suspension.
        gameHost.getActivity().lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // GameQuestionDialogSaveAnswerParam.kt: 提交作答，末段开宝箱
            submitAnswerParam(isOver, segmentNo, param, words)
        }
    }

    /** 限时 [ANSWER_BUDGET_MS] 内提交作答，失败按间隔重试。 */
    internal suspend fun answerWithRetry(param: JsonObject): Result<JsonObject>? {
        // A mutable flag is passed into the retry body so that a LoadingDialog it showed can be
        // dismissed even when the budget runs out.
        val loadingShown = Ref.BooleanRef()
        // Gives null on timeout. A null from the attempts becomes a failure result.
        val out = withTimeoutOrNull(ANSWER_BUDGET_MS) {
            // GameQuestionDialogAnswerWithRetryOut.kt: 至多 3 次，失败时显示提交中
            answerWithRetryOut(param, loadingShown)?.map { (it as? JsonElement).asObj() }
                ?: Result.failure(IllegalStateException("no attempt"))
        }
        if (loadingShown.element) {
            LoadingDialog.dismiss()
        }
        return out
    }

    /** 处理结果页的下一步。 */
    internal fun onResultNext(next: String?) {
        // "completerating" goes to LevelActivity with get=0 and finishes the host activity.
        // "allcompleted" shows a toast before exiting. Any other value goes to the result page or
        // finishes.
        if (next == "completerating") {
            dismissDialog()
            val activity = gameHost.getActivity()
            val intent = Intent(gameHost.getActivity(), LevelActivity::class.java)
            intent.putExtra("get", "0")
            activity.startActivity(intent)
            gameHost.getActivity().finish()
        } else if (next == "allcompleted") {
            UniToastHelper.show(gameHost.getActivity(), "恭喜已获得全部宝箱，明日可再挑战！", 2000L)
            gameHost.getActivity().lifecycleScope.launch {
                // GameQuestionDialogOnResultNext.kt: 2 秒后关闭并退出游戏
                finishAfterToast()
            }
        } else {
            showResultOrFinish(null)
        }
    }

    /** 本局有作答记录且未展示过结果时展示结果页，否则直接收工。 */
    private fun showResultOrFinish(next: String?) {
        // The result page opens once, and only when stored progress has this type and a non-empty
        // wordList. Otherwise a default payload is returned through finishWith.
        val progress = GameStorage.loadProgress()
        if (!resultShown && getStringField(progress, "type") == type) {
            val wordList = progress.getAsJsonArray("wordList")
            if ((wordList?.size() ?: 0) > 0) {
                resultShown = true
                gameHost.showGameResult(next) { onResultNext(it) }
                return
            }
        }
        finishWith(JsonObject().apply {
            addProperty("gProgress", 0)
            addProperty("segmentIndex", 0)
            addProperty("isOver", true)
        })
    }

    /** 关闭弹窗并停掉计时。 */
    fun dismissDialog() {
        // Cancels the timer, removes the box overlay, and closes both modals before dropping the
        // dialog.
        cancelTimer()
        boxModal?.removeOverlay()
        propModal.dismissDialog(); dialog?.dismiss(); dialog = null
    }

    fun isShowing(): Boolean {
        val dialog = this.dialog
        return dialog != null && dialog.isShowing
    }

    /**
     * Falls back to the activity window when no dialog exists.
     */
    private fun hostWindow(): Window {
        return dialog?.window ?: gameHost.getActivity().window
    }

    /** 重玩本关：heart=2，回传 rePlay。 */
    fun restartRound() {
        // Resets hearts in memory and in storage, then returns rePlay with the current
        // segmentIndex.
        heart = 2; timeout = false
        LoginStorage.putString("heart", "2")
        finishWith(JsonObject().apply {
            addProperty("rePlay", true); addProperty("segmentIndex", getIntField(segment, "segmentIndex"))
        })
    }

    /** 附上 answerResult 后关闭弹窗并回传 [extra]。 */
    fun finishWith(extra: JsonObject) {
        // The caller's extra object is mutated. answerResult is replaced with a new object, so the
        // next round starts empty.
        extra.add("answerResult", answerResult); answerResult = JsonObject()
        timer?.cancel()
        settling = false
        // onComplete runs after the dialog is dismissed.
        dismissDialog(); onComplete(extra)
    }

    // ---------- 拆出的协程体（GameQuestionDialog*.kt）所用的名字 ----------

    val activity get() = gameHost.getActivity()
    /**
     * These member extensions supply the short names used in this class and map to
     * ScreenUtils.dpToPx, playAsset, getString, loadGameResult and saveGameResult.
     */
    private fun Activity.dpToPx(dp: Float) = ScreenUtils.dpToPx(this, dp)
    private fun AudioPlayerPool.play(ctx: Activity, path: String) = playAsset(ctx, path)
    private fun LoginStorage.loadLoginInfo(key: String) = getString(key)
    private fun GameStorage.loadProgress() = loadGameResult()
    private fun GameStorage.saveProgress(progress: JsonObject) = saveGameResult(progress)
    /**
     * b is lateinit, so reading binding before the first showDialog throws
     * UninitializedPropertyAccessException.
     */
    internal val binding get() = b
    val isTimeout get() = timeout
    internal val isSettling get() = settling
    fun renderWords() = renderWordCells()
    /**
     * Lets a finishing coroutine release the settle guard.
     */
    internal fun clearSettling() { settling = false }
    fun showResult(next: String?) = showResultOrFinish(next)
    fun getHostWindow() = hostWindow()
    fun createPropModal() = propModal
    // 倒计时（GameCountdownTimer）用
    fun setRemainMs(ms: Long) { remainMs = ms }
    fun markTimeout() { timeout = true }
    fun isLast5Played() = last5Played
    fun markLast5Played() { last5Played = true }
    /**
     * restartTimerOnFinish is launched on the activity's lifecycle scope.
     */
    fun restartTimerOnFinishLater() { activity.lifecycleScope.launch { restartTimerOnFinish() } }
    /**
     * Its argument is passed as showResetProp's expired flag.
     */
    internal fun applyResetTimeout(startTimer: Boolean) = showResetProp(startTimer)

    // ---------- 工具 ----------

    internal fun getIntField(obj: JsonObject?, key: String): Int {
        // A missing field, JSON null or null object gives 0. Other values are read as double and
        // truncated, so 3.7 gives 3.
        val el = obj?.get(key)?.takeIf { it !is JsonNull } ?: return 0
        return el.asDouble.toInt()
    }

    internal fun getStringField(obj: JsonObject?, key: String): String {
        // A missing field, JSON null or null object gives "".
        return obj?.get(key)?.takeIf { it !is JsonNull }?.asString ?: ""
    }
}
