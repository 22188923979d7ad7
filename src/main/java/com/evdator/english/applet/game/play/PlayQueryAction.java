/*
 * Deferred prop use that captures a prop parameter, a name and a result callback. On invoke it
 * asks the PropModalDialog to use that prop with them.
 */
package com.evdator.english.applet.game.play;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayQueryAction implements Function0<Unit> {
    public final PropModalDialog owner;
    public final PropParam mode;
    public final String name;
    public final Function1<PropParam, Unit> callback;

    public PlayQueryAction(PropModalDialog owner, PropParam mode, String name, Function1<PropParam, Unit> callback) {
        this.owner = owner;
        this.mode = mode;
        this.name = name;
        this.callback = callback;
    }

    /** Same as invoke (click listeners call it by this name). */
    public final void perform() {
        // Lets callers that expect a void method trigger the action, dropping the Unit result.
        invoke();
    }

    @Override
    public final Unit invoke() {
        // All three captured values go to useProp unchanged, and the result is delivered through
        // callback rather than returned.
        owner.useProp(mode, name, callback);
        return Unit.INSTANCE;
    }
}
