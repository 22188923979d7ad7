/*
 * Action that closes its PropModalDialog and then hands the stored list to a one-argument
 * callback. Both switch branches run the same steps.
 */
package com.evdator.english.applet.game.play;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class PlayListCallbackAction implements Function0<Unit> {
    public final int kind;
    public final PropModalDialog owner;
    public final Function1<ArrayList, Unit> callback;
    /**
     * Holds the reference given at construction, so changes made to that list before invoke runs
     * are what the callback sees.
     */
    public final ArrayList items;

    public PlayListCallbackAction(PropModalDialog owner, Function1<ArrayList, Unit> callback, ArrayList list, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.items = list;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0: {
                // The dialog is asked to close before the callback receives the list.
                owner.dismissDialog();
                ArrayList list = items;
                callback.invoke(list);
                return Unit.INSTANCE;
            }
            default: {
                owner.dismissDialog();
                ArrayList list = items;
                callback.invoke(list);
                return Unit.INSTANCE;
            }
        }
    }
}
