package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.video.VideoPlayConfig
import com.google.gson.JsonObject

/**
 * Game logic for one mode, made up of lifecycle calls, per-video hooks, progress and seek
 * handling, and state creation.
 */
interface GameController {
    val type: String

    /** Pause tolerance of the mode; GameVideoFlow hands over this many seconds before a segment end. */
    val videoPlayConfig: VideoPlayConfig

    /** Current segment of the video; modes without segments stay at 0. */
    var segmentIndex: Int

    val index: Int get() = segmentIndex

    val isFinished: Boolean get() = false

    val isPlaying: Boolean get() = false

    /** True when the current video is shown as a replay (replay icon on the stage). */
    val isReplay: Boolean get() = false

    fun attach(host: GameHost)

    fun bindSlots(slots: GameSlots)

    fun createState(frame: SubtitledVideo): GameState

    fun bookGradeInfo(): BookGradeInfo

    fun getGson(): JsonObject = JsonObject()

    fun isReady(): Boolean = false

    suspend fun loadAsync(video: PlayItemData)

    fun loadSegments(videos: List<PlayItemData>)

    fun onProgress(time: Double, video: PlayItemData)

    fun onVideoChanged(video: PlayItemData)

    fun playVideo(video: PlayItemData)

    fun prepare() {}

    fun showTip() {}

    fun onSubtitleClick() {}

    // ── lifecycle hooks the modes override ──
    fun onInit() {}
    fun onStartHook() {}
    fun onStop() {}
    fun onPause() {}
    fun onResume() {}
    fun onDestroy() {}
    fun onLeave() {}
    fun onPageChanged(page: Int) {}
    fun handlesBackPress(): Boolean = false
    fun isLoopMode(): Boolean = false

    // ── calls made by the host, routed to the hooks above ──
    /** First step, once the pager, listeners and bars are wired. */
    fun next() = onInit()

    /** The page resumed or a video is about to play. */
    fun start2() = onStartHook()

    fun pause() = onPause()

    fun resume() = onResume()

    /** The page is leaving. */
    fun stop() = onLeave()

    fun release() = onDestroy()

    fun reset() {}

    /** The pager moved to [position]. */
    fun seekTo(position: Int) = onPageChanged(position)
}
