/*
 * Runs one of three follow-ups chosen by kind: 0 shrinks and fades the banner, then hides it
 * through SegmentTaskRunnable; 1 reloads levels; any other kind hides both option frames, ends
 * answering and reinitialises the prop bar for the current video.
 */
package com.evdator.english.applet.game.play.modes

import android.view.View

class BannerRunnable(kind: Int, owner: GameModePlugin) : Runnable {
    val kind = kind
    val owner = owner
    override fun run() {
        when (kind) {
            0 -> {
                val binding = owner.banner
                val bar = binding.root
                // A left pivot makes the bar shrink toward its left edge.
                bar.pivotX = 0f
                bar.animate().scaleX(0f).alpha(0f).setDuration(300)
                    .withEndAction(SegmentTaskRunnable(0, bar)).start()
            }
            1 -> {
                owner.host.loadLevels(true)
            }
            else -> {
                val video = owner.host.slots.getPropBar()
                owner.bottomBinding.flOpt1.visibility = View.GONE
                owner.bottomBinding.flOpt2.visibility = View.GONE
                owner.host.currentHolder()?.subtitleBlock?.setHistoryMask(false)
                owner.host.slots.getControlBar().setAnswering(false)
                video.videoId = owner.host.curVideo()?.id ?: ""
                video.initData()
            }
        }
    }
}
