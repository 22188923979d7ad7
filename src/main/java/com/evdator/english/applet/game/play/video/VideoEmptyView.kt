/*
 * Shows the empty state of the video area. Blank-like game types get a cover card for the current
 * series, and every other type gets only the empty message. A tap on the card always goes to the
 * all-series video list, not the bound series. The host sets onGoVideoList to receive the fixed id
 * and name.
 */
package com.evdator.english.applet.game.play.video

import com.evdator.english.applet.core.getStr
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.tortator.applet.DrawableResources
import com.evdator.english.applet.databinding.ViewVideoEmptyBinding
import com.evdator.english.applet.game.play.core.GameModeRegistry
import com.google.gson.JsonObject

/**
 * 视频空态视图: 空白类玩法显示「去配套动画」入口卡片, 其他玩法只显示空消息.
 */
class VideoEmptyView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewVideoEmptyBinding.inflate(LayoutInflater.from(context), this)

    /** 点卡片时回调 (seriesId, showName). */
    var onGoVideoList: ((seriesId: String, showName: String) -> Unit)? = null

    /**
     * 按 [type] 渲染.
     *
     * @param book  当前系列
     * @param type  玩法 type
     */
    fun bind(book: JsonObject, type: String) {
        // Non-blank types return early, so the card's cover, title and click listener keep
        // whatever a previous bind set.
        if (!GameModeRegistry.isBlankLike(type)) {
            // 非空白态: 隐藏卡片, 显示空消息
            binding.llBlankEmpty.visibility = GONE
            binding.tvEmptyMsg.visibility = VISIBLE
            return
        }
        binding.tvEmptyMsg.visibility = GONE
        binding.llBlankEmpty.visibility = VISIBLE

        // 封面: 全部配套(id=all)用 drawable, 其他从 book 拿 coverUrl
        val isAll = book.getStr("id") == DEF_SERIES_ID
        val title = if (isAll) DEF_SERIES_NAME else book.getStr("showName")
        binding.tvCoverTitle.text = title
        if (isAll) {
            binding.ivCover.setImageResource(DrawableResources.index_scroll_all)
        } else {
            Glide.with(binding.ivCover).load(book.getStr("coverUrl")).into(binding.ivCover)
        }

        // 卡片固定跳转到全部配套动画
        binding.llBlankEmpty.setOnClickListener { goToVideoList() }
    }

    /** 点卡片：固定跳转到全部配套动画 */
    fun goToVideoList() {
        // Does nothing while onGoVideoList is null.
        onGoVideoList?.invoke(DEF_SERIES_ID, DEF_SERIES_NAME)
    }

    companion object {
        private const val DEF_SERIES_ID = "all"
        private const val DEF_SERIES_NAME = "全部配套动画"
    }
}
