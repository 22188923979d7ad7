package com.evdator.english.applet.game.play;

import callbacks.ClickCallback;
import units.UnitValue;

/**
 * Kind makes no difference. The owner's dialog is dismissed first, then the captured
 * DailyRewardAction is executed.
 */
public final class PlayConfigAction implements ClickCallback {
    public final int kind;
    public final PlayController owner;
    public final com.evdator.english.applet.game.play.core.DailyRewardAction config;

    public PlayConfigAction(PlayController owner, com.evdator.english.applet.game.play.core.DailyRewardAction config, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                owner.dismissDialog();
                config.execute();
                return UnitValue.INSTANCE;
            }
            default: {
                owner.dismissDialog();
                config.execute();
                return UnitValue.INSTANCE;
            }
        }
    }
}
