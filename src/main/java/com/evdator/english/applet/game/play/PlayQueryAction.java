package com.evdator.english.applet.game.play;

import callbacks.ActionCallback;
import callbacks.ClickCallback;
import units.UnitValue;

/**
 * Captures mode, name and callback so that useProp runs with them later, when this click callback
 * fires.
 */
public final class PlayQueryAction implements ClickCallback {
    public final PlayController owner;
    public final PlayMode mode;
    public final String name;
    public final ActionCallback callback;

    public PlayQueryAction(PlayController owner, PlayMode mode, String name, ActionCallback callback) {
        this.owner = owner;
        this.mode = mode;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        owner.useProp(mode, name, callback);
        return UnitValue.INSTANCE;
    }
}
