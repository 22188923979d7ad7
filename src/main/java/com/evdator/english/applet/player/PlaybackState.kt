package com.evdator.english.applet.player

import androidx.media3.exoplayer.ExoPlayer

/**
 * 播放状态快照：配置变更时由旧 view 交出、经 [VideoModalDialog.retainer] 留存后交新 view 接管。
 */
class PlaybackState(
    val player: ExoPlayer,
    val videoUrl: String,
    val subtitleList: MutableList<BilingualSubtitleCue>,
    val mode: String,
    val rate: Float,
    val posterShowing: Boolean,
    val pausedByWordCard: Boolean,
    val healedUrl: String?,
)
