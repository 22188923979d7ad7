/*
 * Manages one ExoPlayer at a time for the video page. bind creates a player for a PlayerView and
 * url, or moves an existing player to a new view; releasePlayer tears it down and cancels pending
 * handler jobs; heal rebuilds it at a saved position. After each play request, a start watchdog on
 * the main-looper Handler checks whether playback really began, then steps through wait, retry and
 * failure, reporting each outcome through reportEvent with a collectState snapshot. Heal, delayed
 * resume and the watchdog share one Runnable class selected by an int option, while startTicker
 * and cancelTicker drive a separate polling runnable.
 */
package com.evdator.english.applet.game.play.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.evdator.english.applet.core.SlsLogger
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.core.GameInitAction

/**
 * ExoPlayer 控制器：负责播放器的创建、绑定与释放，起播看门狗，以及播放状态上报。
 */
class VideoController(context: GameActivity) {

    companion object {
        /**
         * This is the delay of the first watchdog check after a play request, and again after a
         * retry.
         */
        private const val START_CHECK_MS = 800L
        /**
         * This is the single longer wait used when the first check finds the player still
         * buffering.
         */
        private const val BUFFER_CHECK_MS = 2500L
        // 轮询刷新周期
        private const val TICK_MS = 60L

        /**
         * Unknown state values fall back to the number as text, so reports never lose the value.
         */
        fun stateName(state: Int): String = when (state) {
            ExoPlayer.STATE_IDLE -> "IDLE"
            ExoPlayer.STATE_BUFFERING -> "BUFFERING"
            ExoPlayer.STATE_READY -> "READY"
            ExoPlayer.STATE_ENDED -> "ENDED"
            else -> state.toString()
        }
    }

    private val context: Context = context
    internal val TAG = "VideoController"
    /**
     * All delayed jobs are posted here, so they run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private var player: ExoPlayer? = null
    private var boundView: PlayerView? = null
    internal var boundUrl: String? = null
    private var boundResize = 0
    var listener: VideoCallbacks? = null
    internal var durationSent = false
    internal var endedLatched = false
    private var startPosMs: Long = 0

    // 轮询刷新回调；每次取消轮询时 loopToken 递增
    @get:JvmName("getTick")
    internal var tick: (() -> Any?)? = null
    var loopToken = 0

    // 重建播放器后用于恢复的位置与是否续播
    internal var healPositionMs = 0L
    internal var healResume = false
    // 已重建过的 url；绑定到不同 url 时清空
    internal var healedUrl: String? = null
    /**
     * Option 0 rebuilds the player, option 1 resumes with reason "source", and option 2 runs the
     * watchdog; any other option does nothing.
     */
    internal val healRunnable: Runnable = VideoPlaybackRunnable(this, 0)

    private var playbackRate: Float = 1.0f
    private val delayedPlay = VideoPlaybackRunnable(this, 1)

    // —— 起播看门狗 ——
    private val startWatch = VideoPlaybackRunnable(this, 2)
    // 看门狗当次起播来源（上报为 resumeFrom）
    private var startFrom = ""
    // 是否已重试起播过一轮
    private var startRetried = false
    // 缓冲状态只多等一次（BUFFER_CHECK_MS），再次仍在缓冲则上报超时
    private var startWaitedLong = false

    private class VideoPlaybackRunnable(private val controller: VideoController, private val option: Int) : Runnable {
        override fun run() {
            when (option) {
                0 -> controller.heal()
                1 -> controller.resume("source")
                2 -> controller.watchStart()
            }
        }
    }

    private val ticker: VideoPollingRunnable = VideoPollingRunnable(this)

    /** 以当前绑定的 View/url 重建播放器，并恢复位置与播放状态。 */
    fun heal() {
        // If releasePlayer ran first, boundView is null and heal does nothing; releasePlayer also
        // removes a pending healRunnable.
        val view = boundView ?: return
        val url = boundUrl ?: return
        val resizeMode = boundResize
        val positionMs = healPositionMs
        val shouldResume = healResume
        // Releasing first forces a fresh player, because bind on its own would reuse the existing
        // one. The heal values are read before this call.
        releasePlayer(view)
        bind(view, url, resizeMode)
        // A saved position of 0 skips the seek; for example, a healPositionMs of 12500 seeks to
        // 12500 ms.
        if (positionMs > 0L) {
            val seconds = positionMs / 1000.0
            player?.seekTo((seconds * 1000).toLong())
        }
        if (shouldResume) resume("heal")
    }

    fun resume(reason: String) {
        val p = player
        // With no player, the failure is reported at once and no watchdog is scheduled.
        if (p == null) { reportEvent("视频续播失败", "playerNull", reason); return }
        p.play()
        // keepState = false starts a new attempt with the retry and long-wait flags cleared.
        scheduleStartWatch(START_CHECK_MS, reason, keepState = false)
    }

    /**
     * The checks run in order. Playing ends the check. Ended, or playWhenReady false, is reported
     * with no retry. Buffering waits once more, then is reported as a timeout. Idle or ready gets
     * one retry, then a final failure. Example: play at 0 ms, still buffering at 800 ms, check
     * again at 3300 ms, still buffering, so a timeout is reported.
     */
    fun watchStart() {
        val p = player ?: return
        val state = p.playbackState
        if (p.isPlaying) return           // 已在播 → 无需介入
        when {
            state == Player.STATE_ENDED ->
                reportEvent("视频续播落在片尾", "ended", startFrom, startRetried)
            !p.playWhenReady ->
                reportEvent("视频续播被外部暂停", "playWhenReadyFalse", startFrom, startRetried)
            state == Player.STATE_BUFFERING -> {
                // 首次发现缓冲多等一档（长缓冲）
                if (!startWaitedLong) {
                    startWaitedLong = true
                    scheduleStartWatch(BUFFER_CHECK_MS, startFrom, keepState = true)
                } else {
                    // 仍在缓冲 → 上报超时
                    reportEvent("视频续播缓冲超时", "buffering", startFrom, startRetried)
                }
            }
            !startRetried -> {           // idle/ready 未起播 → 重起一轮
                startRetried = true
                reportEvent("视频续播未起播-重试", "state=${stateName(state)}", startFrom, retried = false)
                // In the idle state ExoPlayer loads nothing until prepare, so play alone could not
                // start playback.
                if (state == Player.STATE_IDLE) p.prepare()
                p.play()
                scheduleStartWatch(START_CHECK_MS, startFrom, keepState = true)
            }
            else ->                      // 重起后仍不起播 → 最终失败
                reportEvent("视频续播失败", "state=${stateName(state)}", startFrom, retried = true)
        }
    }

    /**
     * 上报视频起播观察事件，附带 [collectState] 快照。
     */
    fun reportEvent(message: String, reason: String, resumeFrom: String, retried: Boolean = false) {
        // Event fields are merged onto the snapshot, then spread as key-value pairs into
        // SlsLogger.logWarn.
        val state = collectState() + mapOf("message" to message, "reason" to reason, "resumeFrom" to resumeFrom, "retried" to retried)
        SlsLogger.logWarn(*state.map { (key, value) -> key to value }.toTypedArray())
    }

    fun scheduleStartWatch(delayMs: Long, reason: String, keepState: Boolean = false) {
        // Removing first keeps at most one watchdog pending and restarts its timer.
        handler.removeCallbacks(startWatch)
        // The watchdog's own follow-ups pass keepState = true, so the sequence moves forward
        // instead of resetting its flags.
        if (!keepState) { startFrom = reason; startRetried = false; startWaitedLong = false }
        // This records the position at each scheduling; the snapshot reports it next to
        // positionMs.
        startPosMs = player?.currentPosition ?: 0L
        handler.postDelayed(startWatch, delayMs)
    }

    fun bind(view: PlayerView, url: String, resizeMode: Int) {
        // 已有 Player 时只把它切到新 View，不重建、不换 MediaItem、不重 prepare
        player?.let {
            view.player = it
            view.resizeMode = resizeMode
            boundView = view
            boundResize = resizeMode
            return
        }

        // healedUrl is cleared only when a new player is built for a different url.
        if (url != boundUrl) healedUrl = null
        boundView = view
        boundUrl = url
        boundResize = resizeMode

        // 开启解码器降级
        val p = ExoPlayer.Builder(context, DefaultRenderersFactory(context).setEnableDecoderFallback(true)).build()
        player = p
        durationSent = false
        endedLatched = false
        view.player = p
        view.resizeMode = resizeMode
        p.setMediaItem(MediaItem.fromUri(url))
        // This applies the last rate given to setPlaybackRate, so the rate carries over across
        // rebuilds.
        p.playbackParameters = PlaybackParameters(playbackRate)
        p.addListener(ExoPlayerListener(this, p))
        // The player is prepared but not started; playback begins only through resume or another
        // play call.
        p.prepare()
    }

    fun releasePlayer(view: PlayerView?) {
        // Pending jobs are cancelled before release so none of them runs against a released
        // player.
        cancelTicker()
        handler.removeCallbacks(startWatch)
        handler.removeCallbacks(delayedPlay)
        handler.removeCallbacks(healRunnable)

        // The passed view may differ from boundView, so both are detached.
        view?.player = null
        boundView?.player = null
        boundView = null
        player?.release()
        player = null
        durationSent = false
        endedLatched = false
    }

    /**
     * Cancelling first leaves only one ticker chain posted; post runs it on the next main-loop
     * pass.
     */
    internal fun startTicker() {
        cancelTicker()
        handler.post(ticker)
    }

    fun cancelTicker() {
        // The token is bumped on every cancel, including the one inside startTicker.
        loopToken++
        handler.removeCallbacks(ticker)
    }

    /** 播放器状态快照，随上报事件一起发送。 */
    fun collectState(): Map<String, Any?> {
        // With no player, every player-derived entry is null and playbackState is "none".
        val p = player
        return mapOf<String, Any?>(
            "playerNull" to (p == null),
            "playWhenReady" to p?.playWhenReady,
            "playbackState" to (p?.let { stateName(it.playbackState) } ?: "none"),
            "isPlaying" to p?.isPlaying,
            "suppression" to p?.playbackSuppressionReason,
            "positionMs" to p?.currentPosition,
            "startPosMs" to startPosMs,
            "durationMs" to p?.duration,
            "playerError" to p?.playerError?.errorCodeName,
            "videoUrl" to (boundUrl ?: ""),
            "viewAttached" to (boundView?.player != null),
        )
    }

    fun setTick(tick: GameInitAction?) {
        this.tick = tick
    }

    /** 是否已创建播放器。 */
    fun hasPlayer(): Boolean = player != null

    fun isPlaying() = player?.isPlaying == true
    fun isEnded(): Boolean = player?.playbackState == Player.STATE_ENDED
    /** 播放器已就绪（READY）；无播放器时为 false。 */
    fun isReady(): Boolean = player?.playbackState == Player.STATE_READY
    /**
     * This is true only if a player exists, play is requested and playback has not reached the
     * end.
     */
    fun isPlayRequested(): Boolean {
        val p = player
        return p != null && p.playWhenReady && p.playbackState != Player.STATE_ENDED
    }
    /**
     * For example, 1500 ms gives 1.5; with no player it gives 0.
     */
    fun getPositionSeconds(): Double = (player?.currentPosition ?: 0L) / 1000.0
    fun seekTo(seconds: Double) { 
        player?.seekTo((seconds * 1000).toLong())
        handler.removeCallbacks(delayedPlay)
        // After 200 ms, delayedPlay calls resume("source"). Removing it first means only the last
        // of several quick seeks resumes; for example, seekTo(3.25) seeks to 3250 ms.
        handler.postDelayed(delayedPlay, 200)

     }
    /**
     * Cancelling the watchdog avoids a "paused externally" report for an intended pause, and
     * cancelling delayedPlay stops a pending resume from restarting playback.
     */
    fun pause() { handler.removeCallbacks(startWatch); handler.removeCallbacks(delayedPlay); player?.pause() }

      fun setPlaybackRate(rate: Float) {
        // The rate is stored even with no player and is applied at the next bind.
        playbackRate = rate
        player?.playbackParameters = PlaybackParameters(rate)
    }

}
