/*
 * Receives player callbacks for the current video and passes them into GameVideoFlow and its mode
 * plugin. Buffering may auto-advance near the end, and a play-state change updates the stage, the
 * control bar and replay mode. Each progress report reaches the plugin, and for "segment" videos
 * it also checks segment ends against the reported seconds and rewrites the last segment's end.
 * When a segment ends, mismatches are logged and the plugin is told the video changed. Callbacks
 * that check isLeaving do nothing while the flow is leaving.
 */
package com.evdator.english.applet.game.play.core;

import java.util.ArrayList;
import java.util.Iterator;

import com.evdator.english.applet.core.SlsLogger;
import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.video.VideoCallbacks;
import com.evdator.english.applet.game.play.video.VideoViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import kotlin.Pair;

public final class VideoProgressListener implements VideoCallbacks {
    final GameVideoFlow flow;

    public VideoProgressListener(GameVideoFlow gameVideoFlow) {
        this.flow = gameVideoFlow;
    }

    @Override // com.evdator.english.applet.game.play.video.VideoCallbacks
    public final void onBuffering() {
        if (this.flow.isLeaving()) {
            return;
        }
        this.flow.autoAdvanceNearEnd();
    }

    @Override // com.evdator.english.applet.game.play.video.VideoCallbacks
    public final void onPlayingChanged(boolean playing) {
        // The flow's state is set first, so applyReplayMode sees the new value. The stage is
        // skipped when no holder is bound, but the control bar is always updated.
        this.flow.setPlayState(playing);
        GameVideoFlow gameVideoFlow = this.flow;
        VideoViewHolder currentHolder = gameVideoFlow.getCurrentHolder();
        if (currentHolder != null) {
            currentHolder.getVideoStage().setPlaying(playing);
        }
        gameVideoFlow.getHost().getSlots().getControlBar().setPlaying(playing);
        gameVideoFlow.applyReplayMode();
    }

    @Override // com.evdator.english.applet.game.play.video.VideoCallbacks
    public final void onProgress(double seconds) {
        PlayItemData currentVideo = this.flow.currentVideo();
        if (currentVideo == null) {
            return;
        }
        // Every video type reaches the plugin, and only "segment" videos get the checks below.
        this.flow.getPlugin().onProgress(seconds, currentVideo);
        if (currentVideo.getType().equals("segment")) {
            JsonArray segments = currentVideo.getSegments();
            int segmentCount = segments.size();
            // An empty segment list returns before the clamp below, so index segmentCount - 1 is
            // never negative.
            if (segmentCount == 0) {
                return;
            }
            ArrayList<Integer> arrayList2 = new ArrayList<>();
            // collect segments whose end lies beyond the actual video duration
            for (int next = 0; next < segmentCount; next++) {
                JsonElement endSeconds = segments.get(next).getAsJsonObject().get("endSeconds");
                // A segment counts only if its end is more than 0.3 s past the reported seconds.
                // For example, with seconds 60.0, an end of 60.5 is flagged and 60.2 is not. A
                // missing endSeconds counts as 0 and is never flagged.
                if ((endSeconds != null ? endSeconds.getAsDouble() : 0.0d) > 0.3d + seconds) {
                    arrayList2.add(next);
                }
            }
            if (!arrayList2.isEmpty()) {
                SlsLogger slsLogger = SlsLogger.INSTANCE;
                Pair[] pairArr = new Pair[5];
                pairArr[0] = new Pair("message", "片段末尾越过视频时长");
                pairArr[1] = new Pair("videoId", currentVideo.getId());
                pairArr[2] = new Pair("duration", Double.valueOf(seconds));
                // A limit of -1 joins every flagged index, and the "..." truncation marker is
                // never used.
                pairArr[3] = new Pair("overIndexes", kotlin.collections.CollectionsKt.joinToString(arrayList2, ",", "", "", -1, "...", null));
                pairArr[4] = new Pair("pageIndex", this.flow.getPlayerIndex());
                slsLogger.getClass();
                // The clamp after this warning runs on every segment progress report, whether or
                // not any index was flagged. It writes into the video's own segments array.
                SlsLogger.logWarn(pairArr);
            }
            // clamp the last segment to the real duration
            segments.get(segmentCount - 1).getAsJsonObject().addProperty("endSeconds", seconds);
        }
    }

    @Override // com.evdator.english.applet.game.play.video.VideoCallbacks
    public final void onSegmentEnd() {
        if (this.flow.isLeaving()) {
            return;
        }
        PlayItemData currentVideo = this.flow.currentVideo();
        if (currentVideo == null) {
            return;
        }
        // Logs when the mode's segment index is before the last one. For example, index 1 of 3
        // segments logs because 1 < 2. The log does not stop the call that follows.
        if (currentVideo.getType().equals("segment") && this.flow.getPlugin().getIndex() < currentVideo.getSegments().size() - 1) {
            SlsLogger slsLogger = SlsLogger.INSTANCE;
            Pair[] pairArr = new Pair[5];
            pairArr[0] = new Pair("message", "视频在非末段播完");
            pairArr[1] = new Pair("videoId", currentVideo.getId());
            pairArr[2] = new Pair("segmentIndex", this.flow.getPlugin().getIndex());
            pairArr[3] = new Pair("segments", currentVideo.getSegments().size());
            pairArr[4] = new Pair("pageIndex", this.flow.getPlayerIndex());
            slsLogger.getClass();
            SlsLogger.logWarn(pairArr);
        }
        // Runs for every type of video unless the flow is leaving or no video is current.
        this.flow.getPlugin().onVideoChanged(currentVideo);
    }
}
