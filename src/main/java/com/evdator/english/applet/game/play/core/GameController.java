package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.GameActivity;
import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.video.PlayConfig;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Game logic for one mode, made up of lifecycle calls, per-video hooks, progress and seek
 * handling, and state creation.
 */
public interface GameController {
    void attach(GameActivity gameActivity);

    void bindSlots(GameSlots slots);

    GameState createState(SubtitledVideo subtitledVideo);

    BookGradeInfo getBookGradeInfo();

    JsonObject getGson();

    int getIndex();

    PlayConfig getPlayConfig();

    String getType();

    boolean isFinished();

    boolean isPlaying();

    boolean isReady();

    Object loadAsync(PlayItemData playItemData, kotlin.coroutines.b_2 continuation);

    void loadSegments(List list);

    void next();

    void onProgress(double seconds, PlayItemData playItemData);

    void onVideoChanged(PlayItemData playItemData);

    void pause();

    void playVideo(PlayItemData playItemData);

    void prepare();

    void refresh();

    void release();

    void reset();

    void resume();

    void seekTo(int position);

    void showTip();

    void start();

    void stop();
}
