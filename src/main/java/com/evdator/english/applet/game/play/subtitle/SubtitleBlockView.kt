/*
 * Wraps a SubtitleStackView and forwards clearing, line updates, bottom inset, history mask and
 * the Chinese subtitle toggle straight to it. The one thing it adds is the history-click path: the
 * stack's callback goes through the static notifyHistoryClick, which calls this view's own
 * onHistoryClick. Callers set onHistoryClick once, then call updateSubtitles as lines change, and
 * call clear to reset both the current line and the history.
 */
package com.evdator.english.applet.game.play.subtitle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evdator.english.applet.databinding.ViewSubtitleBlockBinding
import com.evdator.english.applet.game.play.engine.SubtitleLine

/**
 * 字幕面板（当前句 + 历史统一容器）
 *
 * 结构（view_subtitle_block.xml）：
 *  - subtitle_stack（SubtitleStackView）：当前句 + 最近 10 句往回历史的可点击堆叠
 */
class SubtitleBlockView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs){
    /**
     * Inflated with this view as the parent, so the layout's views sit inside this LinearLayout.
     */
    private val binding = ViewSubtitleBlockBinding.inflate(LayoutInflater.from(context), this)

    /**
     * While this is null, taps on history rows are dropped.
     */
    var onHistoryClick: ((SubtitleLine) -> Unit)? = null

    init {
        // 根布局：纵向
        orientation = VERTICAL
        // 透传“点击任一条历史字幕”的回调给外部
        binding.subtitleStack.onHistoryClick = { sub ->
            notifyHistoryClick(this, sub)
        }
    }
    /** 清空字幕槽 = 清空当前句 + 历史 */
    fun clear() {
        binding.subtitleStack.clearSubtitles()
    }

    /**
     * 刷新字幕槽。
     * 跨句切换时由 [SubtitleStackView] 把旧句记入历史；句内只轻量刷新当前 View。
     * @param curEn / curCn  当前英/中句（null = 保持不变）
     * @param lastCnSrt      中文字幕设置
     * @param lastScale      当前字号缩放
     */
    fun updateSubtitles(
        curEn: SubtitleLine?,
        curCn: SubtitleLine?,
        lastCnSrt: Boolean,
        lastScale: Float
    ) {
        // A null line keeps the previous one. The stack treats a new English line object, compared
        // by reference, as a sentence change.
        binding.subtitleStack.showSubtitles(curEn, curCn, lastCnSrt, lastScale)
    }

    /** 当前句的字幕 View */
    val subtitleView: SubtitleView get() = binding.subtitleStack.subtitleView
    /** 历史区底部留白（px），0 取消。 */
    fun setBottomInset(px: Int) = binding.subtitleStack.setBottomInset(px)
    /** 显示/隐藏历史区蒙层 */
    fun setHistoryMask(on: Boolean) = binding.subtitleStack.setHistoryMask(on)

    /**
     * 切换中文字幕设置（当前句与历史同步刷新）。
     */
    fun setCnSrt(on: Boolean) {
        binding.subtitleStack.setCnSrt(on)
    }

    companion object {
        /** 点了某条历史字幕：回调给外部 */
        @JvmStatic
        fun notifyHistoryClick(v: SubtitleBlockView, line: SubtitleLine) {
            // Safe call: the tap is ignored if no listener is set.
            v.onHistoryClick?.invoke(line)
        }
    }
}
