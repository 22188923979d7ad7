/*
 * Drives a question's countdown by pushing each tick's remaining time into the dialog and its
 * progress bar. It plays a warning sound once the remaining time reaches five seconds. When time
 * runs out it zeroes the time, marks a timeout and asks the dialog to restart the timer later.
 */
package com.evdator.english.applet.game.play;

import android.os.CountDownTimer;

import com.evdator.english.applet.core.AudioPlayerPool;

public final class GameCountdownTimer extends CountDownTimer {
    final GameQuestionDialog dialog;

    public GameCountdownTimer(long j, GameQuestionDialog gameQuestionDialog) {
        // Ticks every 250 ms, so the dialog's time and progress update four times a second.
        super(j, 250L);
        this.dialog = gameQuestionDialog;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.dialog.setRemainMs(0L);
        GameQuestionDialog gameQuestionDialog = this.dialog;
        gameQuestionDialog.updateTimeProgress(0L);
        gameQuestionDialog.markTimeout();
        this.dialog.restartTimerOnFinishLater();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        this.dialog.setRemainMs(millisUntilFinished);
        this.dialog.updateTimeProgress(millisUntilFinished);
        // Once the dialog's flag is set, later ticks return here. The cue therefore plays on the
        // first tick at or below 5,000 ms, for example at 4,750 ms.
        if (this.dialog.isLast5Played() || millisUntilFinished > 5000) {
            return;
        }
        this.dialog.markLast5Played();
        AudioPlayerPool audioPlayerPool = AudioPlayerPool.INSTANCE;
        GameQuestionDialog gameQuestionDialog = this.dialog;
        audioPlayerPool.getClass();
        AudioPlayerPool.playAsset(gameQuestionDialog.getActivity(), "answer/last5");
    }
}
