package com.evdator.english.applet.game.play;

import android.os.CountDownTimer;

import com.evdator.english.applet.core.AudioPlayerPool;

public final class GameCountdownTimer extends CountDownTimer {
    final GameQuestionDialog dialog;

    public GameCountdownTimer(long j, GameQuestionDialog gameQuestionDialog) {
        // Ticks every 250 ms, so the time bar updates four times a second.
        super(j, 250L);
        this.dialog = gameQuestionDialog;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        GameQuestionDialog.setRemainMs(0L, this.dialog);
        GameQuestionDialog gameQuestionDialog = this.dialog;
        GameQuestionDialog.updateTimeProgress(0L, gameQuestionDialog);
        GameQuestionDialog.markTimeout(gameQuestionDialog);
        kotlinx.coroutines.x_2.m(com.bumptech.glide.c_2.w(GameQuestionDialog.getActivity(this.dialog)), null, null, new GameQuestionDialog$restartTimer$1$onFinish$1(this.dialog, null), 3);
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        GameQuestionDialog.setRemainMs(millisUntilFinished, this.dialog);
        GameQuestionDialog.updateTimeProgress(millisUntilFinished, this.dialog);
        // Plays the last-five-seconds cue once. The first tick at or below 5000 ms sets the flag,
        // and every later tick returns here.
        if (GameQuestionDialog.isLast5Played(this.dialog) || millisUntilFinished > 5000) {
            return;
        }
        GameQuestionDialog.markLast5Played(this.dialog);
        AudioPlayerPool audioPlayerPool = AudioPlayerPool.INSTANCE;
        GameQuestionDialog gameQuestionDialog = this.dialog;
        audioPlayerPool.getClass();
        AudioPlayerPool.playAsset(GameQuestionDialog.getActivity(gameQuestionDialog), "answer/last5");
    }
}
