package com.evdator.english.applet.game.play;

import callbacks.ActionCallback;
import callbacks.ClickCallback;
import units.UnitValue;

import java.util.ArrayList;

/**
 * Both kinds do the same thing: dismiss the owner's dialog, then hand the stored list to callback.
 * The list is passed exactly as held here.
 */
public final class PlayListCallbackAction implements ClickCallback {
    public final int kind;
    public final PlayController owner;
    public final ActionCallback callback;
    public final ArrayList items;

    public PlayListCallbackAction(PlayController owner, ActionCallback callback, ArrayList list, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                owner.dismissDialog();
                ArrayList list = items;
                callback.invoke(list);
                return UnitValue.INSTANCE;
            }
            default: {
                owner.dismissDialog();
                ArrayList list = items;
                callback.invoke(list);
                return UnitValue.INSTANCE;
            }
        }
    }
}
