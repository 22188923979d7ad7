/*
 * Holds one video item's binding, and reads videoStage and subtitleBlock through it on each access
 * for the adapter's bind code.
 */
package com.evdator.english.applet.game.play.video

import androidx.recyclerview.widget.RecyclerView
import com.evdator.english.applet.databinding.ItemGameVideoBinding
import com.evdator.english.applet.game.play.subtitle.SubtitleBlockView

/** 视频卡片 holder：持有视频舞台与字幕块。 */
class VideoViewHolder(private val binding: ItemGameVideoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val videoStage: VideoStageView get() = binding.videoStage
    val subtitleBlock: SubtitleBlockView get() = binding.subtitleBlock
}
