package com.evdator.english.applet.game.play.core;

import android.os.Handler;

import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.prop.PropBarView;

public final class SlotPageListener extends pager.PageChangeCallback {
    final GameVideoFlow flow;

    public SlotPageListener(GameVideoFlow gameVideoFlow) {
        this.flow = gameVideoFlow;
    }

    @Override
    public final void onPageSelected(int position) {
        // A repeated callback for the page already shown is ignored, so playback state is not
        // reset for nothing.
        if (position == GameVideoFlow.getPlayerIndex(this.flow)) {
            return;
        }
        GameVideoFlow.setPlayerIndex(this.flow, position);
        this.flow.unbindPlayer();
        GameVideoFlow.resetFrontier(this.flow);
        GameVideoFlow.resetFrontierSeg(this.flow);
        GameVideoFlow.getHost(this.flow).getSlots().getPlayControl().reset();
        GameVideoFlow.getHost(this.flow).resetAnimationProps();
        PropBarView propBar = GameVideoFlow.getHost(this.flow).getSlots().getPropBar();
        PlayItemData currentVideo = this.flow.getCurrentVideo();
        propBar.setVideoId(currentVideo != null ? currentVideo.getId() : "");
        GameVideoFlow.getPlugin(this.flow).seekTo(position);
        PlayItemData playItemData = (PlayItemData) kotlin.collections.p_2.I0(GameVideoFlow.getVideoList(this.flow), position);
        // When no item exists at this position, setting the current video, fetching more levels
        // and the delayed play are all skipped.
        if (playItemData == null) {
            return;
        }
        GameVideoFlow.setCurrentVideo(this.flow, playItemData);
        // near the end of the list: fetch more levels
        if (GameVideoFlow.getVideoList(this.flow).size() - position <= 2) {
            // Example: with 10 items, position 8 leaves 2, so more levels are requested.
            GameVideoFlow.requestMoreLevels(this.flow);
        }
        Handler handler = GameVideoFlow.getHost(this.flow).getHandler();
        GameVideoFlow gameVideoFlow = this.flow;
        // Variant 2 calls playCurrent after a 200 ms delay.
        handler.postDelayed(new DelayedGameTask(gameVideoFlow, 2), 200L);
    }
}
