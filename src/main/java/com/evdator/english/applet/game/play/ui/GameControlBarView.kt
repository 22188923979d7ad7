/*
 * A horizontal control bar with five icon columns whose clicks are forwarded to nullable callbacks
 * that the host assigns. The speed and subtitle columns toggle floating popup bubbles, and each
 * bubble is created lazily on first use. Private state kept here (speed, tip mode, tip count,
 * bilingual flag, prop-cost flag) feeds both the icons and the bubbles. setAnswering switches to
 * answering mode: it hides the left four columns and, through setTipMode, turns the subtitle
 * column into a tip-prop button. In that mode a click calls onSubtitleClick instead of opening a
 * bubble. updateSubtitleButton is the one place that redraws the subtitle column from this state.
 */
package com.evdator.english.applet.game.play.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.tortator.applet.AppStrings
import com.tortator.applet.ColorIds
import com.tortator.applet.DrawableResources
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.ViewGameControlBarBinding
import com.evdator.english.applet.game.play.prop.PropIconResolver

import kotlin.math.abs

/**
 * 游戏操作栏（图标 + 下方文字）：
 *   速度 | 上一题 | 播放/暂停 | 下一题 | 字幕
 * 速度 / 字幕为「气泡」交互：点一下弹出悬浮气泡，再点一下收起。
 */
class GameControlBarView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * Passing this view as the parent puts the inflated children straight into this LinearLayout.
     */
    private val binding =
        ViewGameControlBarBinding.inflate(LayoutInflater.from(context), this)

    private val bubble: SpeedBubbleView by lazy {
        // The callback is read when a speed is picked rather than when the bubble is built, so
        // assigning onSpeedPick later still takes effect.
        SpeedBubbleView(context, binding.colSpeed) { s -> onSpeedPick?.invoke(s) }
    }
    private val subBubble: SubtitleBubbleView by lazy {
        SubtitleBubbleView(
            context, binding.colSubtitle,
            onPickSubtitle = { bi -> onSubtitlePick?.invoke(bi) },
            onScaleSubtitle = { hit -> onSubtitleScale?.invoke(hit) }
        )
    }

    var onPrevClick: (() -> Unit)? = null
    var onPlayClick: (() -> Unit)? = null
    var onNextClick: (() -> Unit)? = null
    var onSpeedPick: ((Float) -> Unit)? = null
    var onSubtitlePick: ((Boolean) -> Unit)? = null
    var onSubtitleScale: ((Boolean) -> Unit)? = null
    /** 道具模式下点击字幕按钮（提示）时回调 */
    var onSubtitleClick: (() -> Unit)? = null
    /** 答题阶段字幕按钮是否走「道具」模式（提示图标 + 提示数，点击走 onSubtitleClick） */
    private var tipMode = false
    /** 当前剩余提示道具数量 */
    private var tipCount = 0
    /** 当前是否双语字幕（非道具模式用它决定 ic_sub_bi / ic_sub_en 图标） */
    private var subtitleBilingual = false

    private var speed = 1.0f

    /**
     * These are the supported speeds and their icons; setSpeed matches keys within EPS instead of
     * using exact float equality.
     */
    private val speedIconCycle = mapOf(
        2.0f to DrawableResources.ic_speed_200,
        1.5f to DrawableResources.ic_speed_150,
        1.25f to DrawableResources.ic_speed_125,
        1.0f to DrawableResources.ic_speed_100,
        0.75f to DrawableResources.ic_speed_075,
        0.5f to DrawableResources.ic_speed_050
    )

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.game_panel_bg))
        setPadding(0, ScreenUtils.dpToPx(context, 6f), 0, ScreenUtils.dpToPx(context, 12f))
        // 气泡从图标上方弹出，需要不被父容器裁剪
        clipChildren = false
        clipToPadding = false
        // 提示数角标：圆形底色
        binding.tvTipCount.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(TIP_BADGE_COLOR)
        }

        // The bubble is given the current speed before it is shown, so it opens with the right
        // option marked.
        binding.colSpeed.setOnClickListener {
            // 再次点击按钮直接收起
            if (bubble.isPopupShowing) {
                bubble.dismiss()
            } else {
                bubble.setCurrent(speed)
                bubble.showAboveAnchor(binding.colSpeed)
            }
        }
        binding.colPrev.setOnClickListener { onPrevClick?.invoke() }
        binding.colPlay.setOnClickListener { onPlayClick?.invoke() }
        binding.colNext.setOnClickListener { onNextClick?.invoke() }
        // Tip mode is checked first, so during answering this column never opens the subtitle
        // bubble; the labels are refreshed just before showing so they reflect the latest mode and
        // cost.
        binding.colSubtitle.setOnClickListener {
            if (tipMode) { onSubtitleClick?.invoke(); return@setOnClickListener }
            if (subBubble.isPopupShowing) { subBubble.dismiss(); return@setOnClickListener }
            subBubble.updateModeLabels(subtitleBilingual, subtitleCostsProp)
            subBubble.showAboveAnchor(binding.colSubtitle)
        }
    }

    /** 答题阶段字幕是否消耗道具（默认消耗）；传给字幕气泡 */
    private var subtitleCostsProp = true

    /** 设置字幕是否消耗道具；气泡打开时同步刷新。 */
    fun setSubtitleCost(costs: Boolean) {
        subtitleCostsProp = costs
        if (subBubble.isPopupShowing) subBubble.updateModeLabels(subtitleBilingual, costs)
    }

    /** 答题阶段切换：左侧控制键隐藏 + 右侧字幕按钮复用为「提示」（道具模式） */
    fun setAnswering(on: Boolean) {
        // Bubbles are closed only when entering answering mode, because their anchor columns are
        // about to be hidden.
        if (on) dismissBubbles()
        // INVISIBLE rather than GONE keeps the columns' space, so the subtitle column does not
        // shift sideways.
        val vis = if (on) View.INVISIBLE else View.VISIBLE
        binding.colSpeed.visibility = vis
        binding.colPrev.visibility = vis
        binding.colPlay.visibility = vis
        binding.colNext.visibility = vis
        binding.colSubtitle.visibility = View.VISIBLE   // 字幕按钮始终可见（浏览期是切换按钮、答题期是道具按钮）
        setTipMode(on)                                  // 答题阶段改用道具按钮
    }

    /** 设置播放/暂停图标与文字：播放中显示暂停、未播放显示播放 */
    fun setPlaying(playing: Boolean) {
        binding.ivPlay.setImageResource(
            if (playing) DrawableResources.ic_game_pause else DrawableResources.ic_game_play
        )
        binding.tvPlay.setText(if (playing) AppStrings.game_ctrl_pause else AppStrings.game_ctrl_play)
        binding.ivPlay.contentDescription = context.getString(
            if (playing) AppStrings.game_ctrl_pause else AppStrings.game_ctrl_play
        )
    }

    /** 字幕按钮改用道具：true → 提示图标 + 下方「提示」+ 剩余提示数角标；false → 还原字幕。 */
    fun setTipMode(on: Boolean) {
        tipMode = on
        updateSubtitleButton()
    }

    /** 更新答题阶段提示数角标（仅 tipMode 下可见）。 */
    fun setTipCount(count: Int) {
        tipCount = count
        updateSubtitleButton()
    }

    fun updateSubtitleButton() {
        if (tipMode) {
            binding.ivSubtitle.setImageResource(PropIconResolver.resolve("tip"))
            // A count of zero or less only dims the icon; clicks in tip mode still reach
            // onSubtitleClick.
            binding.ivSubtitle.alpha = if (tipCount <= 0) 0.4f else 1f
            binding.tvTipCount.text = tipCount.toString()
            binding.tvTipCount.visibility = View.VISIBLE
            binding.tvSubtitle.setText(AppStrings.game_ctrl_tip)
            binding.ivSubtitle.contentDescription = context.getString(AppStrings.game_ctrl_tip)
        } else {
            // 浏览期图标跟随当前字幕模式：双语 → ic_sub_bi；单语 → ic_sub_en。
            binding.ivSubtitle.setImageResource(
                if (subtitleBilingual) DrawableResources.ic_sub_bi else DrawableResources.ic_sub_en
            )
            binding.ivSubtitle.alpha = 1f
            binding.tvTipCount.visibility = View.GONE
            binding.tvSubtitle.setText(AppStrings.game_ctrl_subtitle)
            binding.ivSubtitle.contentDescription = context.getString(AppStrings.game_ctrl_subtitle)
        }
    }

    fun setSpeed(s: Float) {
        speed = s
        // A tolerance match lets 1.249 select the 1.25 icon; a value with no match, such as 1.1,
        // shows the 1x icon while speed still stores 1.1.
        val entry = speedIconCycle.entries.find { abs(it.key - s) < EPS }
        binding.ivSpeed.setImageResource(entry?.value ?: DrawableResources.ic_speed_100)
        // An open bubble is updated in place so it follows speed changes made elsewhere.
        if (bubble.isPopupShowing) bubble.setCurrent(s)
    }

    /** 设置字幕模式（true=双语，false=单语），同步图标。 */
    fun setSubtitleMode(bilingual: Boolean) {
        subtitleBilingual = bilingual
        updateSubtitleButton()
    }

    /**
     * Reading either lazy property here creates that bubble if it does not exist yet.
     */
    fun dismissBubbles() { bubble.dismiss(); subBubble.dismiss() }

    /** 回到空闲态（换页时）：退出答题模式、收起气泡、显示为未播放。 */
    fun reset() {
        setAnswering(false)
        // An explicit dismiss is needed here because setAnswering(false) does not close bubbles.
        dismissBubbles()
        setPlaying(false)
    }
    fun getSpeedColumn(): LinearLayout = binding.colSpeed
    fun getSubtitleColumn(): LinearLayout = binding.colSubtitle

    override fun onDetachedFromWindow() {
        // Popups are closed before the anchor leaves the window.
        dismissBubbles()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 平板上把内容宽度限制在 PAD_CONTENT_WIDTH_DP，两侧用对称 padding 居中
        if (ScreenUtils.isTablet(context)) {
            val w = MeasureSpec.getSize(widthMeasureSpec)
            // The content width is centred with equal side padding. For example, w = 1000 and
            // dpToPx returning 750 gives pad 125. A width narrower than the content gives 0.
            val pad = ((w - ScreenUtils.dpToPx(context, PAD_CONTENT_WIDTH_DP)) / 2).coerceAtLeast(0)
            // setPadding is skipped when nothing changed, so measuring does not keep requesting
            // new layouts; on phones the padding is left as set in init.
            if (paddingLeft != pad || paddingRight != pad) {
                setPadding(pad, paddingTop, pad, paddingBottom)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private const val EPS = 0.01f
        private const val TIP_BADGE_COLOR = 0xFFFF5206.toInt()
        private const val PAD_CONTENT_WIDTH_DP = 375f
    }
}
