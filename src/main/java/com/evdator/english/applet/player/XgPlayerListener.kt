/*
 * Forwards Media3 player events into XgPlayerView, which holds all the state read and written
 * here. Play changes restart the progress loop or take one last tick. Ready and discontinuity
 * events also tick. Decoder errors trigger at most one heal per URL: the listener saves position,
 * play-when-ready and rate, then posts the heal runnable.
 */
package com.evdator.english.applet.player

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.evdator.english.applet.core.SlsLogger

class XgPlayerListener(private val view: XgPlayerView) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        view.isPlaying = isPlaying
        view.updatePlayIcon()
        // Clearing first keeps at most one progress runnable queued when play toggles quickly.
        view.removeCallbacks(view.progressRunnable)
        if (isPlaying) view.post(view.progressRunnable) else view.tick()
        view.refreshState()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            view.tick()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val errorCode = error.errorCode
        // 4001：解码器初始化失败；4003：解码失败
        val shouldHeal = (errorCode == 4001 || errorCode == 4003) &&
            view.currentUrl != null &&
            view.currentUrl != view.healedUrl &&
            view.hostActivity != null &&
            view.lastPlayArgs != null
        SlsLogger.logException(
            error, "视频播放错误",
            "errorCode" to error.errorCode,
            "errorCodeName" to error.errorCodeName,
            "videoUrl" to (view.currentUrl ?: ""),
            "playerFrom" to "XgPlayerView",
            "healed" to shouldHeal,
        )
        if (!shouldHeal) return
        // Without a player, healing restarts at 0 and resumes playing.
        view.healPositionMs = view.player?.currentPosition ?: 0L
        view.healResume = view.player?.playWhenReady ?: true
        view.healRate = view.rate
        // Marking the URL healed before posting makes a second decoder error on the same URL fail
        // the shouldHeal check.
        view.healedUrl = view.currentUrl
        view.removeCallbacks(view.healRunnable)
        view.post(view.healRunnable)
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        view.tick()
    }

    override fun onRenderedFirstFrame() {
        view.ivPoster.visibility = View.GONE
    }
}
