/*
 * Shows the current sentence in a card, with up to HISTORY_MAX earlier sentences below it.
 * showSubtitles detects a sentence change by the reference identity of the English line. It then
 * pushes the previous pair to the front of history, drops duplicates and the overflow tail,
 * re-renders the current view, rebuilds history rows when needed and animates the card height and
 * slide offsets. If only the Chinese line changes, a running animation is retargeted, and
 * resetSwitchLayout restores wrap_content when the animation ends. History rows are reused
 * SubtitleViews whose index matches the history list, so a tap maps back by position.
 * clearSubtitles cancels any animation and resets all state.
 */
package com.evdator.english.applet.game.play.subtitle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.evdator.english.applet.databinding.ViewSubtitleStackBinding
import com.evdator.english.applet.game.play.engine.SubtitleLine
import kotlin.math.roundToInt

/**
 * 字幕堆叠：当前句卡片（flCard / subtitleView）+ 其下最近 [HISTORY_MAX] 句历史（svHistory / llHistory）。
 *
 * 跨句切换时旧句记入历史，flCard 高度做过渡动画；点击历史条回调 [onHistoryClick]。
 */
class SubtitleStackView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = ViewSubtitleStackBinding.inflate(LayoutInflater.from(context), this)
    /** 旧句历史（新 -> 旧，头部插入，最多 HISTORY_MAX 条） */
    private val history = ArrayList<Pair<SubtitleLine, SubtitleLine?>>()
    /*---- 缓存 --*/
    /** 最近显示的当前句（用于识别“跨句切换”以记入历史） */
    private var curEn: SubtitleLine? = null
    /**
     * Kept across calls, because a null Chinese line passed to showSubtitles keeps this one.
     */
    private var curCn: SubtitleLine? = null
    /*动画*/
    private var switchAnim: ValueAnimator? = null
    /**
     * The animation reads this on every frame, so a Chinese line change can move the end height
     * while the animation runs.
     */
    private var switchTargetH = 0
    /** 点击历史条的回调 */
    var onHistoryClick: ((SubtitleLine) -> Unit)? = null
    /*上轮渲染参数*/
    private var lastCnSrt = false
    /**
     * Saved with lastCnSrt so that refreshHistory and setCnSrt render rows with the same settings
     * as the current line.
     */
    private var lastScale = 1f

    // 手指是否按在历史区（按住时切句不把历史滚回顶部）
    private var touchingHistory = false

    // 上次按哪个缩放设置过 flCard 最小高度（-1 = 未设置）
    private var minHeightScale = -1f

    companion object {
        /*历史最多保留几句*/
        const val HISTORY_MAX = 10
        /* 历史条透明度 */
        const val HISTORY_ALPHA = 0.4f

        /** 切句高度过渡时长（ms） */
        const val SWITCH_ANIM_MS = 250L

        /** 历史条之间的竖向间距（dp） */
        const val HISTORY_ROW_GAP_DP = 14f
    }

    init {
        // 根布局：纵向
        orientation = VERTICAL
        // 仅记录 touchingHistory（切句时跳过复位 scrollTo）
        binding.svHistory.setOnTouchListener { _, event ->
            onHistoryTouch(event)
            // Returning false lets the scroll view still scroll; the listener only observes
            // touches.
            false
        }
        // flCard 按自身轮廓裁切子 View
        binding.flCard.clipToOutline = true
    }

    /** 历史区触摸：只记录手指是否按在历史区 */
    fun onHistoryTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> touchingHistory = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touchingHistory = false
        }
    }

    /** 清空当前句与历史 */
    fun clearSubtitles() {
        // The field is cleared before cancel. Cancelling still fires onAnimationEnd, so
        // resetSwitchLayout restores wrap_content and zero offsets.
        switchAnim?.run { switchAnim = null; cancel() }
        curEn = null
        curCn = null
        history.clear()
        binding.llHistory.removeAllViews()
        binding.svHistory.scrollTo(0, 0)
        binding.subtitleView.clearSubtitles()
        setHistoryMask(false)
    }

    /**
     * 喂当前英/中句
     * 跨句切换时旧句记入历史 + flCard 高度动画，
     * 句内无变化 轻量刷新当前 View
     * */
    fun showSubtitles(curEn: SubtitleLine?, curCn: SubtitleLine?, cnSrt: Boolean, scale: Float) {
        // Captured before any content update; this is the animation's start height. If an earlier
        // animation is still running, this is its partial height.
        val oldHeight = binding.flCard.height
        var historyNeedRefresh = false
        var removedCur = false
        var enSwitched = false
        // 跨句切换：旧句 push（新->旧） -> 历史溢出掉尾
        if (curEn != null && curEn !== this.curEn) {
            // After a clear this is null, so the first sentence pushes nothing into history.
            val lastEn = this.curEn
            if (lastEn != null) {
                val lastCn = this.curCn
                // Matches by identity, so a sentence shown again moves to the front instead of
                // appearing twice.
                history.removeAll { it.first === lastEn }
                history.add(0, Pair(lastEn, lastCn))
                // Drops the oldest entries beyond the limit.
                while (history.size > HISTORY_MAX) history.removeAt(history.size - 1)
                historyNeedRefresh = true
            }
            // 新句若已在历史中，从历史移除
            removedCur = history.removeAll { it.first === curEn }
            // Example: history [B, A] with current C, then switch to A. C is pushed to give [C, B,
            // A], and A is removed to give [C, B].
            if (removedCur) historyNeedRefresh = true
            enSwitched = true
            this.curEn = curEn
        }
        // Only a new non-null object counts as a Chinese change; null keeps the old line.
        val curCnChanged = curCn != null && curCn !== this.curCn
        if (curCn != null) {
            this.curCn = curCn
        }
        // 渲染参数是否变化
        val prefsChanged = (cnSrt != lastCnSrt) || (scale != lastScale)
        lastCnSrt = cnSrt
        lastScale = scale
        // Runs on every call, so changes within a sentence refresh the current view without any
        // animation.
        binding.subtitleView.updateSubtitles(this.curEn, this.curCn, lastCnSrt, lastScale)
        // 最小高度按当前缩放取英文两行高度
        if (scale != minHeightScale) {
            // minHeightScale starts at -1, so the first call always sets the minimum height: two
            // English lines plus the card's vertical padding.
            minHeightScale = scale
            val card = binding.flCard
            val enBlockH = binding.subtitleView.enTwoLinesHeightPx
            card.minimumHeight = enBlockH + card.paddingTop + card.paddingBottom
        }

        // 历史有变 / 渲染参数有变：刷新历史条
        if (historyNeedRefresh || prefsChanged) refreshHistory()

        // 历史有变且未按住历史区：滚回顶部
        if (historyNeedRefresh && !touchingHistory) { binding.svHistory.scrollTo(0, 0) }

        // 切句高度过渡：重测 flCard（旧高度已先存）；尚未布局时不动画
        if (enSwitched) {
            // The current-line view and the history column slide while the card height animates.
            val card = binding.flCard
            val top = binding.subtitleView
            val bot = binding.llHistory
            // Zero width or height means the card has not been laid out yet. No animation runs,
            // and the card stays wrap_content.
            if (card.width > 0 && oldHeight > 0) {
                // A half-finished animation is cancelled, and the new one starts from its current
                // height.
                switchAnim?.run { switchAnim = null; cancel() }
                // Exact width with unbounded height gives the natural height the new content
                // needs.
                card.measure(MeasureSpec.makeMeasureSpec(card.width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
                // topDy is ±(line view height + card height) / 2, for example (80 + 120) / 2 = 100
                // px. It is negative for a normal switch and positive when the line came back from
                // history, and it is scaled by 1 − progress toward zero.
                val newHeight = card.measuredHeight
                // 当前句起始位移：从历史点回时自下而上，否则自上而下
                val topDy = (top.measuredHeight + newHeight) / 2f * (if (!removedCur) -1f else 1f)
                // 历史区起始位移：上移一条历史条（含间距）
                var histDy = 0f
                // Only a changed history with at least one row gets an offset.
                if (historyNeedRefresh && bot.childCount > 0) {
                    // Falls back to the scroll view's width when llHistory has not been laid out
                    // yet.
                    val histWidth = if (bot.width > 0) bot.width else binding.svHistory.width
                    bot.measure(MeasureSpec.makeMeasureSpec(histWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
                    val rowH = bot.getChildAt(0).measuredHeight
                    // Example: density 2 gives a gap of 14·2 + 0.5 = 28.5, truncated to 28. A row
                    // of 60 px then gives −88, so history starts one row higher and slides down
                    // into place.
                    histDy = -((HISTORY_ROW_GAP_DP * resources.displayMetrics.density + .5f).toInt() + rowH).toFloat()
                }
                switchTargetH = newHeight
                val cardParams = card.layoutParams
                switchAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = SWITCH_ANIM_MS
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener { anim ->
                        val progress = anim.animatedValue as Float
                        // Example: old height 100, target 160, progress 0.5 gives a height of 130.
                        cardParams.height = ((switchTargetH - oldHeight) * progress + oldHeight).roundToInt()
                        // Reassigning layoutParams makes the new height take effect on this frame.
                        card.layoutParams = cardParams
                        val compensation = 1f - progress
                        top.translationY = topDy * compensation
                        bot.translationY = histDy * compensation
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Runs on both normal completion and cancel.
                            resetSwitchLayout()
                        }
                    })
                    start()
                }
            }
        } else if (curCnChanged) {
            // 动画进行中中文句变化：更新目标高度
            val anim = switchAnim
            // Only a running animation needs retargeting; otherwise the card is wrap_content and
            // follows its content on its own.
            if (anim != null && anim.isRunning && binding.flCard.width > 0) {
                val card = binding.flCard
                card.measure(
                    MeasureSpec.makeMeasureSpec(card.width, MeasureSpec.EXACTLY),
                    MeasureSpec.UNSPECIFIED
                )
                switchTargetH = card.measuredHeight
            }
        }
    }

    /** 切句动画结束：flCard 恢复 wrap_content，位移归零 */
    fun resetSwitchLayout() {
        val card = binding.flCard
        val params = card.layoutParams
        // Skips reassigning params when the height is already wrap_content.
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            card.layoutParams = params
        }
        binding.subtitleView.translationY = 0f
        binding.llHistory.translationY = 0f
    }

    /** 按 history 重排历史条（新 -> 旧） */
    fun refreshHistory() {
        val bottom = binding.llHistory
        // 1）条数不足：补建历史条
        while (bottom.childCount < history.size) {
            val text = SubtitleView(context, null)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 首行不加 topMargin
            if (bottom.childCount > 0) params.topMargin = (HISTORY_ROW_GAP_DP * resources.displayMetrics.density + .5f).toInt()
            // Existing rows are reused; after rows are added or trimmed, row i always renders
            // history[i].
            bottom.addView(text, params)
            text.enterHistoryMode()
            // 点击历史条：按其位置取对应旧句回调
            text.setOnClickListener { v -> onHistoryItemClick(bottom, v) }
        }

        // 2）条数过多：从尾部删除
        while (bottom.childCount > history.size) bottom.removeViewAt(bottom.childCount - 1)

        // 刷新每条 View
        history.forEachIndexed { i, sub -> (bottom.getChildAt(i) as SubtitleView).updateSubtitles(sub.first, sub.second, lastCnSrt, lastScale) }
    }

    /** 点击历史条：按其位置取对应旧句回调 */
    fun onHistoryItemClick(bottom: LinearLayout, v: View) {
        // An index of −1 or one past the end gives null from getOrNull, so such taps are ignored.
        history.getOrNull(bottom.indexOfChild(v))?.let { onHistoryClick?.invoke(it.first) }
    }

    /** 当前句的字幕 View */
    val subtitleView: SubtitleView get() = binding.subtitleView
    /** 历史区底部留白（px），0=取消。 */
    fun setBottomInset(px: Int) {
        // Does nothing if svHistory's params carry no margins.
        val lp = binding.svHistory.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // An unchanged value returns early, with no layout request.
        if (lp.bottomMargin == px) return; lp.bottomMargin = px; binding.svHistory.layoutParams = lp
    }
    /** 中文字幕设置切换：当前句与历史同步刷新 */
    fun setCnSrt(cnSrt: Boolean) {
        // Returning early on an unchanged value avoids a full history redraw.
        if (cnSrt == lastCnSrt) return
        lastCnSrt = cnSrt
        binding.subtitleView.updateSubtitles(curEn, curCn, lastCnSrt, lastScale)
        // Rebuilds all history rows with the new setting, using the cached pairs and scale.
        refreshHistory()
    }
    /** 显示/隐藏历史区蒙层 */
    fun setHistoryMask(on: Boolean) { binding.vHistoryMask.visibility = if (on) VISIBLE else GONE }
}
