/*
 * Turns ExoPlayer callbacks into VideoController state changes and listener events. Play intent
 * starts or stops the controller's ticker, and playback state changes report the duration once,
 * latch the end of the segment and clear that latch when playback restarts. Decoder errors post
 * one heal retry per URL. The flags durationSent, endedLatched and healedUrl, and the heal
 * position and resume values, all live on the controller, so these callbacks and the controller's
 * own code read and write the same state.
 */
package com.evdator.english.applet.game.play.video

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.evdator.english.applet.core.SlsLogger

/**
 * [VideoController] 绑定 [player] 时注入的 [Player.Listener], 委托 [VideoController] 的字段与动作.
 */
internal class ExoPlayerListener(
    private val controller: VideoController,
    private val player: ExoPlayer
) : Player.Listener {

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // The listener hears the new play intent before the ticker changes, in both branches.
        controller.listener?.onPlayingChanged(playWhenReady)
        // 跟随 playWhenReady 切 tick
        when (playWhenReady) {
            true -> {
                controller.startTicker()
            }

            false -> {
                controller.cancelTicker()
                // Pausing reports onBuffering as well as not playing.
                controller.listener?.onBuffering()
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 首次 READY 抓时长, -9223372036854775807L 即 C.TIME_UNSET
        if (playbackState == Player.STATE_READY && !controller.durationSent) {
            val d = player.duration
            // The d > 0 check also skips zero or negative durations, so durationSent stays false
            // and a later READY tries again.
            if (d != -9223372036854775807L && d > 0) {
                controller.durationSent = true
                // Duration is in milliseconds and is sent as seconds, for example 90500 ms becomes
                // 90.5. It is sent only once because durationSent is never reset here.
                controller.listener?.onProgress(d / 1000.0)
            }
        }
        if (playbackState == Player.STATE_ENDED) {
            // latch + 停 tick
            controller.endedLatched = true
            controller.cancelTicker()
            // The end is reported as not playing whatever playWhenReady holds.
            controller.listener?.onPlayingChanged(false)
            controller.listener?.onSegmentEnd()
        } else if (controller.endedLatched &&
            (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY)
        ) {
            // 片尾后重新缓冲/就绪: 清 latch, 若仍要播放则恢复播放态
            controller.endedLatched = false
            // Without play intent the latch is only cleared, and onPlayWhenReadyChanged restarts
            // the ticker later.
            if (player.playWhenReady) {
                // collectState() returns a map, so the pairs are spread into logWarn's varargs.
                val recoverTags = controller.collectState() + mapOf(
                    "message" to "视频从片尾恢复播放"
                )
                SlsLogger.logWarn(*recoverTags.toList().toTypedArray())
                controller.listener?.onPlayingChanged(true)
                controller.startTicker()
            }
        } else if (playbackState == Player.STATE_READY && player.playWhenReady) {
            // The tick stops while the player isn't ready (SubtitlePlayer), so it starts again once it is.
            controller.startTicker()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Any error stops the ticker, whether or not a heal follows.
        controller.cancelTicker()
        // 解码类错误且当前 URL 尚未自愈过 → 记下位置与播放意图后投递一次自愈重试
        val code = error.errorCode
        // A heal needs a decoder init or decoding failure and a bound URL that has not healed yet.
        // For example, with boundUrl "a" and healedUrl null, a heal is posted. A second decoder
        // error on "a" is only logged.
        val recoverableNeedRefresh = (code == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
                code == PlaybackException.ERROR_CODE_DECODING_FAILED) &&
                controller.boundUrl != null && controller.boundUrl != controller.healedUrl
        SlsLogger.logException(
            error, "视频播放错误",
            "errorCode" to code,
            "errorCodeName" to error.errorCodeName,
            "playerFrom" to "VideoController",
            "videoUrl" to (controller.boundUrl ?: ""),
            "healed" to recoverableNeedRefresh
        )
        if (recoverableNeedRefresh) {
            kotlin.run {
                // Position and play intent are saved on the controller before the retry is queued.
                // Setting healedUrl blocks another heal for this URL.
                controller.healPositionMs = player.currentPosition
                controller.healResume = player.playWhenReady
                controller.healedUrl = controller.boundUrl
                // post queues the retry on the handler, so it runs after this callback returns.
                controller.handler.post(controller.healRunnable)
            }
        }
    }
}
