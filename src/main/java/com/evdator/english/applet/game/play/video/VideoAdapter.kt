/*
 * Backs a RecyclerView in which each item shows one PlayItemData on a video stage, with a subtitle
 * block below it. onCreateViewHolder wires every click source of a new item to the callbacks given
 * at construction: the panel, the stage, the report button, the history button and tapped words.
 * Recycled holders therefore keep that wiring, and onBindViewHolder only loads the item's data and
 * clears old subtitles. Attachment to the window is reported through onHolderAttached. Companion
 * functions let outside code fire the private word and history callbacks of a given adapter.
 */
package com.evdator.english.applet.game.play.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdator.english.applet.databinding.ItemGameVideoBinding
import com.evdator.english.applet.game.play.core.GameInitAction
import com.evdator.english.applet.game.play.core.GameLoadCallback
import com.evdator.english.applet.game.play.core.SubtitleUpdateAction
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.engine.SubtitleLine
import com.evdator.english.applet.game.play.subtitle.SubtitleView

/**
 * 视频播放页适配器：每项是一个视频舞台加字幕块，交互回调交给调用方处理。
 */
class VideoAdapter(
    private val inflater: LayoutInflater,
    private val videos: List<PlayItemData>,
    onStageClick: GameInitAction,
    onReportClick: GameInitAction,
    onHistoryClick: GameLoadCallback,
    onWordClick: SubtitleUpdateAction,
    onHolderAttached: GameLoadCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** VideoStageView 单击（面板单击同样回调这里）。 */
    val onStageClick: () -> Any? = onStageClick
    /** VideoStageView 举报。 */
    val onReportClick: () -> Any? = onReportClick
    /** SubtitleBlock 历史按钮。 */
    private val onHistoryClick: (Any?) -> Any? = onHistoryClick
    /** SubtitleView 点选中词。 */
    private val onWordClick: (Any?, Any?) -> Any? = onWordClick
    /** holder attach 到窗口时回调。 */
    private val onHolderAttached: (Any?) -> Any? = onHolderAttached

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder creating only VideoViewHolder instances; any other
        // holder type would throw ClassCastException here.
        holder as VideoViewHolder
        val video = videos[position]
        holder.videoStage.bind(video)
        // Clearing on every bind stops subtitles of the item a recycled holder showed before from
        // appearing under the new video.
        holder.subtitleBlock.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemGameVideoBinding.inflate(inflater, parent, false)
        // 点词转发给 onWordClick，带上被点的 SubtitleView
        val subtitleView: SubtitleView = binding.subtitleBlock.subtitleView
        // The lambda captures this holder's own SubtitleView, so the callback receives the view
        // the tap came from along with the href string.
        subtitleView.onWordClick = { href: String -> onWordClick.invoke(subtitleView, href) }
        // Panel taps and stage taps both go to onStageClick.
        binding.panel.setOnClickListener { onStageClick.invoke() }
     
        binding.videoStage.onStageClick = { onStageClick.invoke() }
        binding.videoStage.onReportClick = { onReportClick.invoke() }
        binding.subtitleBlock.onHistoryClick = { sub: SubtitleLine -> onHistoryClick.invoke(sub) }
        return VideoViewHolder(binding)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
       // This runs each time a holder enters the window, including after recycling, not only when
       // it is first created.
       onHolderAttached.invoke(holder as VideoViewHolder)
    }

    companion object {
        /** 点词：把被点的 SubtitleView 与词交给 onWordClick（subtitleView.onWordClick 回调体）。 */
        @JvmStatic
        fun wordClick(a: VideoAdapter, v: SubtitleView, wordId: String): Any? = a.onWordClick.invoke(v, wordId)

        /** 点历史字幕：交给 onHistoryClick（subtitleBlock.onHistoryClick 回调体）。 */
        @JvmStatic
        fun historyClick(a: VideoAdapter, line: SubtitleLine) {
            a.onHistoryClick.invoke(line)
        }
    }


}
