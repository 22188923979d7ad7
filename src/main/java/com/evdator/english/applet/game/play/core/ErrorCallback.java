package com.evdator.english.applet.game.play.core;

public final class ErrorCallback implements callbacks.ActionCallback {
    final DailyRewardGate gate;

    public ErrorCallback(DailyRewardGate dailyRewardGate) {
        this.gate = dailyRewardGate;
    }

    @Override
    public final Object accept(Object obj) {
        this.gate.getModal().dismiss();
        return runtime.UnitValue.INSTANCE;
    }
}
