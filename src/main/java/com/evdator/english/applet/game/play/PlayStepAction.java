package com.evdator.english.applet.game.play;

import callbacks.ClickCallback;
import units.UnitValue;

/**
 * Every kind behaves the same way: the owner's dialog is dismissed first, then next is invoked.
 * Unit is returned as the result.
 */
public final class PlayStepAction implements ClickCallback {
    public final int kind;
    public final PlayController owner;
    public final ClickCallback next;

    public PlayStepAction(PlayController owner, ClickCallback next, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                owner.dismissDialog();
                next.invoke();
                return UnitValue.INSTANCE;
            }
            case 1: {
                owner.dismissDialog();
                next.invoke();
                return UnitValue.INSTANCE;
            }
            default: {
                owner.dismissDialog();
                next.invoke();
                return UnitValue.INSTANCE;
            }
        }
    }
}
