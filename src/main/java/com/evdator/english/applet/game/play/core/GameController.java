/*
 * Contract between the game host and one play mode. It covers attaching to the activity, binding
 * view slots, loading and playing videos, and reporting progress. Many of the host-facing defaults
 * just forward to the on* hooks, so a mode can override either the hook or the public method.
 * Query defaults return false, so a mode that overrides nothing reports itself as not ready, not
 * playing and not finished.
 */
package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.GameActivity;
import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.video.VideoPlayConfig;
import com.google.gson.JsonObject;

import java.util.List;

public interface GameController {
    void attach(GameActivity gameActivity);

    void bindSlots(GameSlots slots);

    GameState createState(SubtitledVideo subtitledVideo);

    BookGradeInfo getBookGradeInfo();

    /**
     * Returns a new empty JsonObject on each call unless a mode overrides it.
     */
    default JsonObject getGson() { return new JsonObject(); }

    int getIndex();

    VideoPlayConfig getPlayConfig();

    String getType();

    default boolean isFinished() { return false; }

    default boolean isPlaying() { return false; }

    default boolean isReady() { return false; }

    /**
     * Kotlin suspend signature. It may return a suspension marker instead of completing at once,
     * and resumes through the continuation.
     */
    Object loadAsync(PlayItemData playItemData, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    void loadSegments(List<PlayItemData> list);

    /**
     * next runs onInit, pause runs onPause, release runs onDestroy, resume runs onResume, start
     * runs onStartHook and stop runs onLeave. Overriding both the public method and its hook skips
     * the hook.
     */
    default void next() { onInit(); }

    void onProgress(double seconds, PlayItemData playItemData);

    void onVideoChanged(PlayItemData playItemData);

    default void pause() { onPause(); }

    void playVideo(PlayItemData playItemData);

    default void prepare() {}

    default void refresh() {}

    default void release() { onDestroy(); }

    default void reset() {}

    default void resume() { onResume(); }

    /**
     * The position is passed straight to onPageChanged. SlotPageListener calls this with the
     * selected pager page.
     */
    default void seekTo(int position) { onPageChanged(position); }

    default void showTip() {}

    default void start() { onStartHook(); }

    default void stop() { onLeave(); }

    /** True when the current video is shown as a replay (replay icon on the stage). */
    default boolean isReplay() { return false; }

    default void onSubtitleClick() {}

    // Mode hooks; the host's calls above are routed to them.
    default void onInit() {}
    default void onStartHook() {}
    /**
     * No default method here calls onStop.
     */
    default void onStop() {}
    default void onPause() {}
    default void onResume() {}
    default void onDestroy() {}
    default void onLeave() {}
    default void onPageChanged(int page) {}
    /**
     * Both default to false, so a mode opts in explicitly.
     */
    default boolean handlesBackPress() { return false; }
    default boolean isLoopMode() { return false; }
}
