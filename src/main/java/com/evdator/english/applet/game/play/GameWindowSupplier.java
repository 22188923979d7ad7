/*
 * No-argument callback that returns a value tied to a GameActivity, chosen by kind. It gives
 * either the activity's window or the result of one of eight static helpers that create, start or
 * step through game parts.
 */
package com.evdator.english.applet.game.play;

import callbacks.ClickCallback;

public final class GameWindowSupplier implements ClickCallback {
    public final int kind;
    public final GameActivity activity;

    public GameWindowSupplier(GameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 7 each have their own case. 8 and every other value run nextSentence.
        switch (kind) {
            case 0:
                return activity.getWindow();
            case 1:
                return GameActivity.startPlugin(activity);
            case 2:
                return GameActivity.createSlots(activity);
            case 3:
                return GameActivity.createArgs(activity);
            case 4:
                return GameActivity.createTicker(activity);
            case 5:
                return GameActivity.createRewardGate(activity);
            case 6:
                return GameActivity.prevSentence(activity);
            case 7:
                return GameActivity.replayCurrent(activity);
            default:
                return GameActivity.nextSentence(activity);
        }
    }
}
