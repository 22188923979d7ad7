/*
 * Holds the player surface with its poster, play and report buttons. Sizing comes from a
 * VideoSizing built once from whether the device is a tablet. bind puts the stage in a pre-play
 * state for each item. After that, the caller drives setPlaying and setReplayMode as playback
 * changes.
 */
package com.evdator.english.applet.game.play.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.tortator.applet.DrawableResources
import com.tortator.applet.AppStrings
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.ViewVideoStageBinding
import com.evdator.english.applet.game.play.engine.PlayItemData

/**
 * 视频外层容器: 内含 PlayerView + poster + 播放按钮 + 报错按钮, 高度与缩放模式由 [VideoConfig] 决定.
 */
class VideoStageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewVideoStageBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The tablet check runs once, when the view is constructed.
     */
    private val config = VideoSizing(ScreenUtils.isTablet(context))

    val playerView: PlayerView get() = binding.playerView

    /** PlayerView 的 resizeMode, 由 [VideoConfig] 决定. */
    val resizeMode: Int get() = config.controlsVisibility

    /** 点 stage 时回调. */
    var onStageClick: (() -> Unit)? = null

    /** 点报错按钮时回调. */
    var onReportClick: (() -> Unit)? = null

    init {
        // 已有 LayoutParams 时按配置设初始高度
        layoutParams?.height = config.stageWidth(context)
        setOnClickListener { onStageClick?.invoke() }
        binding.btnReport.setOnClickListener { onReportClick?.invoke() }
    }

    /** 填 poster + 显示 play 按钮 + 重置 replay 视觉. */
    fun bind(item: PlayItemData) {
        val lp = layoutParams
        // bind needs non-null layoutParams, so the view must already have them. Assigning them
        // back asks for a new layout.
        lp.height = config.stageWidth(context)
        layoutParams = lp
        binding.playerView.resizeMode = config.controlsVisibility
        // The poster scale follows the resize mode, FIT_CENTER for RESIZE_MODE_FIT and CENTER_CROP
        // otherwise, so the poster frames like the video.
        binding.ivPoster.scaleType =
            if (config.controlsVisibility == AspectRatioFrameLayout.RESIZE_MODE_FIT)
                ImageView.ScaleType.FIT_CENTER
            else
                ImageView.ScaleType.CENTER_CROP
        Glide.with(binding.ivPoster).load(item.poster).into(binding.ivPoster)
        binding.ivPoster.visibility = VISIBLE
        binding.btnPlay.visibility = VISIBLE
        // Every new item starts with the play icon, not the replay one.
        setReplayMode(false)
    }

    /** 播放中隐藏 play 按钮与 poster. */
    fun setPlaying(playing: Boolean) {
        binding.btnPlay.visibility = if (playing) GONE else VISIBLE
        // setPlaying(false) shows the button but does not bring the poster back. Only bind makes
        // the poster visible again.
        if (playing) binding.ivPoster.visibility = GONE
    }

    /** 按是否重播切换按钮图标与文案. */
    fun setReplayMode(replay: Boolean) {
        // The icon and content description switch together, the replay pair when replay is true.
        binding.btnPlay.setImageResource(
            if (replay) DrawableResources.game_replay_btn
            else DrawableResources.game_play_btn
        )
        binding.btnPlay.contentDescription = context.getString(
            if (replay) AppStrings.game_replay_video
            else AppStrings.game_play_video
        )
    }
}
