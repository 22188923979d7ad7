/*
 * Reacts to the video pager changing page. It resets the flow's per-video state, points the prop
 * bar and mode at the new page, and selects the new video. Near the end of the list it requests
 * more levels, and it starts playback 200 ms later.
 */
package com.evdator.english.applet.game.play.core;

import android.os.Handler;

import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.prop.PropBarView;

public final class SlotPageListener extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    final GameVideoFlow flow;

    public SlotPageListener(GameVideoFlow gameVideoFlow) {
        this.flow = gameVideoFlow;
    }

    @Override
    public final void onPageSelected(int position) {
        // Reselecting the current page returns early, so none of the resets below run again.
        if (position == this.flow.getPlayerIndex()) {
            return;
        }
        this.flow.setPlayerIndex(position);
        // The player is unbound and the frontier cleared before the new video is chosen, so
        // progress from the old page does not carry over.
        this.flow.unbindPlayer();
        this.flow.setFrontier(0.0d);
        this.flow.setFrontierSeg(-1);
        this.flow.getHost().getSlots().getControlBar().reset();
        this.flow.getHost().resetAnimationProps();
        PropBarView propBar = this.flow.getHost().getSlots().getPropBar();
        PlayItemData currentVideo = this.flow.currentVideo();
        // Uses the video still held by the flow, because setCurrentVideo runs later. An absent
        // video gives the empty id.
        propBar.setVideoId(currentVideo != null ? currentVideo.getId() : "");
        // Runs even when the position has no matching video below.
        this.flow.getPlugin().seekTo(position);
        PlayItemData playItemData = (PlayItemData) kotlin.collections.CollectionsKt.getOrNull(this.flow.getVideoList(), position);
        // A position past the list's end stops here, so no more levels are requested and playback
        // is not scheduled.
        if (playItemData == null) {
            return;
        }
        this.flow.setCurrentVideo(playItemData);
        // near the end of the list: fetch more levels
        if (this.flow.getVideoList().size() - position <= 2) {
            this.flow.requestMoreLevels();
        }
        Handler handler = this.flow.getHost().getHandler();
        GameVideoFlow gameVideoFlow = this.flow;
        // Variant 2 of DelayedGameTask plays the current video after 200 ms.
        handler.postDelayed(new DelayedGameTask(gameVideoFlow, 2), 200L);
    }
}
