/*
 * Drives the top bar for mid mode from a reading-volume summary. Setup fetches the summary and
 * keeps it. refreshSummary then draws today's reading as a fill, the saved volume as a shield
 * marker, and a star label while the target is not yet met. Play events from the question dialog
 * either restart from the first segment when the game is over, or seek to the given segment on a
 * replay.
 */
package com.evdator.english.applet.game.play.modes

import android.view.View
import com.evdator.english.applet.core.getBool
import com.evdator.english.applet.core.getDouble
import com.evdator.english.applet.databinding.ViewGameTopMidBinding
import com.evdator.english.applet.game.play.core.GameSlots
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.video.VideoPlayConfig
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/** mid 模式 */
class MidModePlugin : SegmentLikePlugin() {
    override fun getType(): String = "mid"
    override val videoPlayConfig: VideoPlayConfig = VideoPlayConfig.getMid()

    private lateinit var top: ViewGameTopMidBinding
    private var summaryObj = JsonObject()

    override fun bindModeSlots(slots: GameSlots) {
        // top is lateinit, so refreshSummary must not run before this binding has happened.
        top = slots.inflateTopSlot { inflater, parent -> midTopInflater(inflater, parent, true) }
    }

    override suspend fun runSetup() {
        // The result replaces summaryObj, so the next refreshSummary draws the new figures.
        fetchSummary()
    }

    override fun onPlayEvent(param: JsonObject) {
        if (host.isLeaving) return
        val rePlay = param.getBool("rePlay")
        val isOver = param.getBool("isOver")
        val segmentIndex = param.getDouble("segmentIndex", 0.0).toInt()
        // Game over resets to the first segment and zero progress, then redraws the summary and
        // loads the next levels in a coroutine.
        if (isOver) {
            this.segmentIndex = 0
            gProgress = 0.0
            host.scope.launch { onQuestionCompleteFlow() }
        } else if (rePlay) {
            seekToSegment(segmentIndex)
        }
    }

    suspend fun fetchSummary() {
        val res = GameRepository.studyProgress(host.activity, false)
        summaryObj = res
    }

    override fun refreshSummary() {
        host.activity
        val todayRead = summaryObj.getDouble("todayReadVolume", 0.0).toInt()
        var targetRead = summaryObj.getDouble("targetReadVolume", 0.0).toInt()
        // Clamping the target to at least 1 keeps both percentages below from dividing by zero.
        if (targetRead < 1) targetRead = 1
        val saveRead = summaryObj.getDouble("saveReadVolume", 0.0).toInt()
        // For example, today 30 and target 120 give 25 percent, while today 150 gives 125, which
        // is capped at 100.
        var readPercent = (todayRead * 100.0) / targetRead
        if (readPercent > 100) readPercent = 100.0
        var starPercent = (saveRead * 100.0) / targetRead
        if (starPercent > 100) starPercent = 100.0
        // Both bar updates are posted rather than run at once, so the parent widths they read are
        // already measured.
        top.vMidFill.post(BarFillTask(top, readPercent, 0))

        // The shield shows only when the saved volume is larger than today's reading.
        top.midShield.visibility = if (todayRead < saveRead) View.VISIBLE else View.GONE
        top.root.post(BarFillTask(top, starPercent, 1))
        // The star label stays visible until today's reading reaches the target, and it shows the
        // target volume.
        if (todayRead < targetRead) {
            top.midStar.visibility = View.VISIBLE
            top.tvMidStar.text = "${targetRead}阅读量\n升级星"
        } else {
            top.midStar.visibility = View.GONE
        }
    }
}
