package com.evdator.english.applet.game.play.modes

import android.view.View
import com.bumptech.glide.d_2
import com.evdator.english.applet.databinding.ViewGameTopMidBinding
import com.evdator.english.applet.game.play.core.GameSlots
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.video.VideoPlayConfig
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/** mid 模式 */
class MidModePlugin : SegmentLikePlugin() {
    override val type: String = "mid"
    override val videoPlayConfig: VideoPlayConfig = VideoPlayConfig.mid()

    private lateinit var top: ViewGameTopMidBinding
    private var summaryObj = JsonObject()

    override fun bindSlots2(slots: GameSlots) {
        top = slots.inflateTopSlot(ViewGameTopMidBinding::inflate)
    }

    override suspend fun runSetup() {
        fetchSummary()
    }

    override fun onPlayEvent(param: JsonObject) {
        // Results that arrive after the host starts leaving are ignored.
        if (host.isLeaving) return
        val rePlay = d_2.e(param, "rePlay")
        val isOver = d_2.e(param, "isOver")
        val segmentIndex = d_2.v(param, "segmentIndex", 0.0).toInt()
        // Game over resets to the first segment and zero progress, then reloads and redraws the
        // summary in a coroutine.
        if (isOver) {
            this.segmentIndex = 0
            gProgress = 0.0
            host.scope.launch {
                fetchSummary()
                refreshSummary()
            }
        } else if (rePlay) {
            seekToSegment(segmentIndex)
        }
    }

    suspend fun fetchSummary() {
        val res = GameRepository.studyProgress(host.activity, false)
        // A null response becomes an empty object, so every field read below falls back to 0.
        summaryObj = res ?: JsonObject()
    }

    override fun refreshSummary() {
        host.activity
        val todayRead = d_2.v(summaryObj, "todayReadVolume", 0.0).toInt()
        var targetRead = d_2.v(summaryObj, "targetReadVolume", 0.0).toInt()
        // Kept at least 1 so a missing or zero target never divides by zero.
        if (targetRead < 1) targetRead = 1
        val saveRead = d_2.v(summaryObj, "saveReadVolume", 0.0).toInt()
        // For example, 30 read of a 120 target gives 25; anything over the target caps at 100.
        var readPercent = (todayRead * 100.0) / targetRead
        if (readPercent > 100) readPercent = 100.0
        var starPercent = (saveRead * 100.0) / targetRead
        if (starPercent > 100) starPercent = 100.0
        top.vMidFill.post(BarFillTask(top, readPercent, 0))

        // The shield shows only while today's volume is below the saved volume.
        top.midShield.visibility = if (todayRead < saveRead) View.VISIBLE else View.GONE
        top.root.post(BarFillTask(top, starPercent, 1))
        if (todayRead < targetRead) {
            top.midStar.visibility = View.VISIBLE
            top.tvMidStar.text = "${targetRead}阅读量\n升级星"
        } else {
            top.midStar.visibility = View.GONE
        }
    }
}
