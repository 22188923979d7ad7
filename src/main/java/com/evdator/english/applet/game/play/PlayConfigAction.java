/*
 * Action that closes its PropModalDialog and then runs a DailyRewardAction. Kind 0 and every other
 * kind take exactly the same path.
 */
package com.evdator.english.applet.game.play;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayConfigAction implements Function0<Unit> {
    public final int kind;
    public final PropModalDialog owner;
    public final com.evdator.english.applet.game.play.core.DailyRewardAction config;

    public PlayConfigAction(PropModalDialog owner, com.evdator.english.applet.game.play.core.DailyRewardAction config, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0: {
                // dismissDialog is called first, so the dialog is asked to close even if
                // config.invoke then throws.
                owner.dismissDialog();
                config.invoke();
                return Unit.INSTANCE;
            }
            default: {
                owner.dismissDialog();
                config.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
