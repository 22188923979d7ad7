/*
 * Ignores its argument and dismisses the gate's modal dialog.
 */
package com.evdator.english.applet.game.play.core;

public final class ErrorCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    final DailyRewardGate gate;

    public ErrorCallback(DailyRewardGate dailyRewardGate) {
        this.gate = dailyRewardGate;
    }

    @Override
    public final Object invoke(Object obj) {
        this.gate.getModal().dismissDialog();
        return kotlin.Unit.INSTANCE;
    }
}
