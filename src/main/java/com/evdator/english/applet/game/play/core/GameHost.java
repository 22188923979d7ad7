/*
 * Services a play mode asks from its host. They include the activity, launch args, a Handler and a
 * coroutine scope, the video controller and current holder, and subtitle rendering. They also
 * cover the word card, result and reward dialogs, prop animations, playback-rate and
 * subtitle-language flags, and toasts.
 */
package com.evdator.english.applet.game.play.core;

import android.os.Handler;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.evdator.english.applet.game.play.GameActivity;
import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.engine.SubtitleLine;
import com.evdator.english.applet.game.play.video.VideoController;
import com.evdator.english.applet.game.play.video.VideoViewHolder;
import com.evdator.english.applet.word.WordParam;

public interface GameHost {
    /**
     * The Function0 argument is a callback that the host runs at a point it decides.
     */
    void afterAnimationReward(Function0<Unit> clickCallback);

    void clearSubtitle();

    PlayItemData curVideo();

    VideoViewHolder currentHolder();

    GameActivity getActivity();

    GameArgs getArgs();

    boolean getCnSrt();

    boolean getCnSrtPurchased();

    String getEduStage();

    Handler getHandler();

    float getPlaybackRate();

    kotlinx.coroutines.CoroutineScope getScope();

    GameSlots getSlots();

    boolean getUserForcedEn();

    VideoController getVideoCtl();

    boolean isDialogOpen();

    boolean isLeaving();

    /**
     * The boolean argument is passed through to the host's level loading.
     */
    void loadLevels(boolean z);

    void pauseForWordCard();

    void play();

    void playPropFly(int prop, View view);

    /**
     * Takes two subtitle lines positionally, and their roles are set by the host's implementation.
     */
    void renderSubtitle(SubtitleLine subtitleLine, SubtitleLine subtitleLine2);

    void resetAnimationProps();

    void resetPlayedFrontier();

    void resumeAfterWordCard();

    void setCnSrt(boolean z);

    void setCnSrtPurchased(boolean z);

    void setEduStage(String str);

    void setPlaybackRate(float rate);

    void setUserForcedEn(boolean z);

    /**
     * The callback receives a String chosen by the host's result screen.
     */
    void showGameResult(String str, Function1<? super String, Unit> actionCallback);

    void showWordCard(WordParam wordParam, Function0<Unit> clickCallback);

    void syncReplayIcon();

    /**
     * Duration is a long, passed through as given.
     */
    void toast(String str, long duration);
}
