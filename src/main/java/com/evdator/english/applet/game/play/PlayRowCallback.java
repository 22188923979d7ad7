/*
 * Two-argument callback that fills prop-gain content into a frame and a linear layout. It calls
 * PlayController.fillPropGainContent with the list, controller, mode and callback captured at
 * construction.
 */
package com.evdator.english.applet.game.play;

import callbacks.ActionCallback;
import callbacks.BinaryFunction;
import units.UnitValue;

import java.util.ArrayList;

public final class PlayRowCallback implements BinaryFunction {
    public final ArrayList items;
    public final PlayController owner;
    public final PlayMode mode;
    public final ActionCallback callback;

    public PlayRowCallback(ArrayList items, PlayController owner, PlayMode mode, ActionCallback callback) {
        this.items = items;
        this.owner = owner;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The raw Object arguments are cast here. Callers must pass a FrameLayout first and a
        // LinearLayout second, or a ClassCastException follows.
        android.widget.FrameLayout layout = (android.widget.FrameLayout) o;
        android.widget.LinearLayout layout1 = (android.widget.LinearLayout) o1;
        ArrayList items = this.items;
        PlayMode mode = this.mode;
        ActionCallback callback = this.callback;
        PlayController.fillPropGainContent(items, owner, mode, callback, layout, layout1);
        // Returns the project's UnitValue rather than kotlin.Unit.
        return UnitValue.INSTANCE;
    }
}
