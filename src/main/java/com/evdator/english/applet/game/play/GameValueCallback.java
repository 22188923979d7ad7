package com.evdator.english.applet.game.play;

import com.evdator.english.applet.game.play.engine.PlayItemData;

import callbacks.ActionCallback;

/**
 * The argument type depends on kind: PlayItemData for 0, Float for 1, Boolean otherwise. Unboxing
 * a null Float or Boolean throws NullPointerException.
 */
public final class GameValueCallback implements ActionCallback {
    public final int kind;
    public final GameActivity activity;

    public GameValueCallback(GameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return GameActivity.showVideoDialog(activity, (PlayItemData) o);
            case 1: {
                float floatValue = (Float) o;
                return GameActivity.pickSpeed(activity, floatValue);
            }
            case 2: {
                boolean booleanValue = (Boolean) o;
                return GameActivity.applySubtitleSwitch(activity, booleanValue);
            }
            default: {
                boolean booleanValue = (Boolean) o;
                return GameActivity.applySubtitleMode(activity, booleanValue);
            }
        }
    }
}
