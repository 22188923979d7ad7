/*
 * Single-argument callback that converts its argument as kind requires and forwards it to a static
 * GameActivity helper.
 */
package com.evdator.english.applet.game.play;

import com.evdator.english.applet.game.play.engine.PlayItemData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GameValueCallback implements Function1<Object, Object> {
    public final int kind;
    public final GameActivity activity;

    public GameValueCallback(GameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        // Argument types per kind are PlayItemData for 0, Float for 1, and Boolean for 2 and all
        // others. A wrong type throws ClassCastException, and a null Float or Boolean throws
        // NullPointerException when unboxed.
        switch (kind) {
            case 0:
                return GameActivity.showVideoDialog(activity, (PlayItemData) o);
            // Kinds 1 and 2 return Unit themselves, while kind 0 and the default return whatever
            // the helper gives back.
            case 1: {
                float floatValue = (Float) o;
                GameActivity.pickSpeed(activity, floatValue);
                return Unit.INSTANCE;
            }
            case 2: {
                boolean booleanValue = (Boolean) o;
                GameActivity.applySubtitleSwitch(activity, booleanValue);
                return Unit.INSTANCE;
            }
            default: {
                boolean booleanValue = (Boolean) o;
                return GameActivity.applySubtitleMode(activity, booleanValue);
            }
        }
    }
}
