/*
 * Runs the segmented play mode, in which each segment fills a third of the overall progress bar.
 * runSetup loads game progress and stored props before play. bindModeSlots must run before
 * refreshSummary, onProgressTick or progressWidth, because they read the lateinit top binding.
 * Player events reload levels when play is over, seek on replay, or move to the next segment, and
 * then launch QuestionCompleteTask. gProgress holds the percentage that progressWidth turns into
 * the bar's pixel width.
 */
package com.evdator.english.applet.game.play.modes

import android.view.View
import com.evdator.english.applet.core.getBool
import com.evdator.english.applet.core.getDouble
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.toJsonArray
import com.tortator.applet.R
import com.evdator.english.applet.databinding.ViewGameTopSegmentBinding
import com.evdator.english.applet.game.play.core.GameSlots
import com.evdator.english.applet.game.play.engine.GameRepository
import com.evdator.english.applet.game.play.engine.PlayItemData
import com.evdator.english.applet.game.play.prop.BoxLevelMapper
import com.evdator.english.applet.game.play.video.VideoPlayConfig
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 分段模式。
 */
class SegmentModePlugin : SegmentLikePlugin() {
    override fun getType() = "segment"
    override val videoPlayConfig: VideoPlayConfig = VideoPlayConfig.getSegment()

    override fun bindModeSlots(slots: GameSlots) {
        top = slots.inflateTopSlot { inflater, parent -> TopSegmentInflater.inflate(inflater, parent) }
    }

    private lateinit var top: ViewGameTopSegmentBinding

    override suspend fun runSetup() {
        gameProgress = GameRepository.gameProgress(host.activity)
        if (!gameProgress.getBool("second")) {
            LoginStorage.remove("secondProp")
        }
        secondProps = LoginStorage.getString("secondProp").toJsonArray()
    }

    override fun onStartHook() {
        refreshSummary()
    }

    override fun onProgressTick(tick: Double, item: PlayItemData) {
        val endSec = item.getEndSeconds(segmentIndex)
        // An end time of zero or less, or of Double.MAX_VALUE, falls back to 1.0, so the division
        // below never divides by zero.
        val sumEnd = if (endSec > 0 && endSec < Double.MAX_VALUE) endSec else 1.0
        // 每段占总进度的三分之一
        val p = tick / sumEnd * 33.333333333333336 + segmentIndex * 33.333333333333336
        gProgress = if (p > 100) 100.0 else p
        val v = top.ivSegProgress
        // Resizing is skipped until the parent has been laid out, since progressWidth is 0 before
        // then.
        if ((v.parent as View).width > 0) {
            val w = progressWidth
            // The layout params are reassigned only when the width actually changes.
            if (v.layoutParams.width != w) {
                v.layoutParams = v.layoutParams.apply { width = w }
            }
        }
    }

    override fun onPlayEvent(event: JsonObject) {
        if (host.isLeaving) return
        val reWatch = event.getBool("rePlay")
        val isOver = event.getBool("isOver")
        val newSegIdx = event.getInt("segmentIndex", 0)
        // isOver is checked first, so an event that is also a replay still reloads levels. A
        // replay only seeks, and leaves gProgress and segmentIndex unchanged.
        when {
            isOver -> {
                gProgress = event.getDouble("gProgress", 0.0)
                segmentIndex = newSegIdx
                host.resetAnimationProps()
                host.loadLevels(true)
            }
            reWatch -> {
                seekToSegment(newSegIdx)
            }
            else -> {
                gProgress = event.getDouble("gProgress", 0.0)
                segmentIndex = newSegIdx
                playSegment(newSegIdx)
            }
        }
        host.scope.launch { QuestionCompleteTask(this@SegmentModePlugin).run() }
    }

    override fun refreshSummary() {
        val top = this.top
        val activity = host.activity
        // Posting defers the resize until after pending layout, when the parent width is known.
        // The null-parent check covers a view that has been detached.
        top.ivSegProgress.post(Runnable {
            val v = top.ivSegProgress
            if (v.parent == null) return@Runnable
            val endW = (v.parent as View).width
            if (endW > 0 && v.layoutParams.width != progressWidth) {
                v.layoutParams = v.layoutParams.apply { width = progressWidth }
            }
        })
        top.ivSegProgress.outlineProvider = RoundedOutlineProvider(activity)
        // Each reward stays visible only until its segment passes: the heart through index 0, the
        // prop through 1 and the box through 2.
        top.awardHeart.visibility = if (segmentIndex <= 0) android.view.View.VISIBLE else android.view.View.INVISIBLE
        top.awardProp.visibility = if (segmentIndex <= 1) android.view.View.VISIBLE else android.view.View.INVISIBLE
        // Without the "second" flag the prop reward shows a random prop. With it, the prop reward
        // shows a heart.
        if (!gameProgress.getBool("second")) {
            top.ivAwardProp.setImageResource(R.drawable.ic_node_prop)
            top.tvAwardProp.text = "随机道具"
        } else {
            top.ivAwardProp.setImageResource(R.drawable.ic_node_heart)
            top.tvAwardProp.text = "生命值+1"
        }
        val awardBoxType = gameProgress.getStr("boxType")
        // The box is hidden when boxType is empty or "none".
        if (segmentIndex <= 2 && awardBoxType.isNotEmpty() && !awardBoxType.equals("none")) {
            top.awardBox.visibility = android.view.View.VISIBLE
            top.ivAwardBox.setImageResource(BoxLevelMapper.boxForLevel(awardBoxType))
            top.tvAwardBox.text = gameProgress.getStr("boxName")
        } else {
            top.awardBox.visibility = android.view.View.INVISIBLE
        }
        top.root.post {
            top.root.requestLayout()
        }
    }

    /** 进度条宽度：父容器宽度按 gProgress 百分比换算，父容器未布局时为 0。 */
    val progressWidth: Int
        get() {
            val parent = top.ivSegProgress.parent as View
            if (parent.width <= 0) return 0
            // For example, gProgress 50 with a 300 px parent gives 150 px. A negative result is
            // clamped to 0.
            val w = (gProgress * parent.width.toDouble() / 100).toInt()
            return if (w >= 0) w else 0
        }
}
