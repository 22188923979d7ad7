/*
 * Advances subtitles on every tick: it reads the current video and playback position from the
 * host, may stop once at the video's narratorEnd mark, looks up the English and Chinese lines for
 * that position, and lets the plugin's createState choose what to render. shownId and armedId
 * carry state across ticks, so the narratorEnd pause does not repeat while the same video id
 * remains the last one paused.
 */
package com.evdator.english.applet.game.play.core

import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.engine.GameDataParser
import com.evdator.english.applet.game.play.engine.PlayItemData

/**
 * 字幕显示器 — 只负责文本，与视频加载完全分开。
 *
 * [tick] 把决策权交给插件的 createState；视频带 narratorEnd 时，播到该点暂停一次并回调 onNarratorEnd。
 *
 * @param host 游戏 Activity —— 读取视频/字幕当前值（curVideo、currentHolder、videoCtl）、渲染字幕（renderSubtitle）。
 */
class SubtitlePlayer(host: GameActivity) {

    /**
     * Only the GameHost view of the activity is kept, so tick reaches the activity through that
     * interface alone.
     */
    private val host: GameHost = host

    private var onNarratorEnd: ((PlayItemData) -> Unit)? = null
    fun setOnNarratorEnd(cb: (PlayItemData) -> Unit) { onNarratorEnd = cb }

    private var shownId = ""          // 已在 narratorEnd 暂停过的 video id
    private var armedId = ""          // 尚未播到 narratorEnd 时武装的 id

    /**
     * 返回 true 表示需要视频继续播放。
     * 决策委托给插件的 createState。
     */
    fun tick(plugin: GameController): Boolean {
        val video = host.curVideo() ?: return false
        host.currentHolder() ?: return false
        if (!host.videoCtl.isReady()) return false

        val ct = host.videoCtl.getPositionSeconds()

        // narratorEnd>0：视频须先在 narratorEnd 之前出现过（武装），
        // 之后播到 narratorEnd 时暂停一次并回调 onNarratorEnd。
        if (video.narratorEnd > 0) {
            if (shownId != video.id) {
                // Example: with narratorEnd 5, a tick at 3 arms the id and a later tick at 5.1
                // pauses. If the first tick seen is already at 6, for instance after a seek,
                // armedId never matches and no pause happens.
                if (ct < video.narratorEnd) {
                    armedId = video.id           // 未到 narratorEnd → 武装
                } else if (armedId == video.id) {
                    shownId = video.id
                    host.videoCtl.pause()
                    onNarratorEnd?.invoke(video)
                    return false
                }
            }
        }

        // 字幕只负责文本展示，与视频加载完全无关，可以随时更新
        val enSub = GameDataParser.getBadgeAt(ct, video.enSubtitles)
        val cnSub = GameDataParser.getBadgeAt(ct, video.cnSubtitles)

        // PausedState renders the looked-up lines, while SubtitlePairState renders the text the
        // plugin supplies in its place.
        when (val next = plugin.createState(SubtitledVideo(ct, video, enSub, cnSub))) {
            is PausedState -> host.renderSubtitle(enSub, cnSub)
            is SubtitlePairState -> host.renderSubtitle(next.en, next.cn)
            is PlayingState -> { }                          // 字幕无需变化
            is FinishedState -> return false
        }
        // Reached for PausedState, SubtitlePairState and PlayingState, so only FinishedState, the
        // narratorEnd pause and the missing-host cases ask for playback to stop.
        return true
    }
}
