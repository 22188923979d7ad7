package com.evdator.english.applet.game.play.ui;

import callbacks.ValueCallback;
import unit.UnitValue;

/**
 * The cast depends on kind: 0 and 1 take Boolean, others take Float. A null or mismatched value
 * throws when unboxed.
 */
public final class ControlBarCallback implements ValueCallback {
    public final int kind;
    public final GameControlBarView controlBar;

    public ControlBarCallback(GameControlBarView gameControlBarView, int kind) {
        this.kind = kind;
        this.controlBar = gameControlBarView;
    }

    @Override // callbacks.ValueCallback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                boolean picked = (Boolean) obj;
                GameControlBarView.notifySubtitlePick(this.controlBar, picked);
                return UnitValue.INSTANCE;
            case 1:
                boolean scaled = (Boolean) obj;
                GameControlBarView.notifySubtitleScale(this.controlBar, scaled);
                return UnitValue.INSTANCE;
            default:
                float rate = (Float) obj;
                GameControlBarView.notifySpeedPick(this.controlBar, rate);
                return UnitValue.INSTANCE;
        }
    }
}
