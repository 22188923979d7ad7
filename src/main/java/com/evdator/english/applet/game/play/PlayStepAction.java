/*
 * Action that closes its PropModalDialog and then runs the next step. Kinds 0, 1 and all other
 * values run identical code.
 */
package com.evdator.english.applet.game.play;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayStepAction implements Function0<Unit> {
    public final int kind;
    public final PropModalDialog owner;
    public final Function0<Unit> next;

    public PlayStepAction(PropModalDialog owner, Function0<Unit> next, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
    }

    /** Same as invoke (click listeners call it by this name). */
    public final void perform() {
        // Gives callers a void entry point and drops the Unit result of invoke.
        invoke();
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0: {
                // The dialog is asked to close first, so next always runs after the dismissal
                // request.
                owner.dismissDialog();
                next.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                owner.dismissDialog();
                next.invoke();
                return Unit.INSTANCE;
            }
            default: {
                owner.dismissDialog();
                next.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
