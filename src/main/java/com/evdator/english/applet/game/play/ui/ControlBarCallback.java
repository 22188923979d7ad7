/*
 * Relays values picked in the bubble popups to the control bar's settable callbacks. Kind 0
 * carries the subtitle-pick Boolean and kind 1 the subtitle-scale Boolean. Any other kind carries
 * the speed Float.
 */
package com.evdator.english.applet.game.play.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ControlBarCallback implements Function1<Object, Unit> {
    public final int kind;
    public final GameControlBarView controlBar;

    public ControlBarCallback(GameControlBarView gameControlBarView, int kind) {
        this.kind = kind;
        this.controlBar = gameControlBarView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing a null or non-Boolean obj throws, so callers must pass a Boolean.
                boolean picked = (Boolean) obj;
                Function1<Boolean, Unit> onSubtitlePick = this.controlBar.getOnSubtitlePick();
                // Reading the callback at call time means one set after the popup was built is
                // still used. A null callback makes the pick a no-op.
                if (onSubtitlePick != null) onSubtitlePick.invoke(picked);
                return Unit.INSTANCE;
            case 1:
                boolean scaled = (Boolean) obj;
                Function1<Boolean, Unit> onSubtitleScale = this.controlBar.getOnSubtitleScale();
                if (onSubtitleScale != null) onSubtitleScale.invoke(scaled);
                return Unit.INSTANCE;
            default:
                // A null obj or one that is not a Float throws here.
                float rate = (Float) obj;
                Function1<Float, Unit> onSpeedPick = this.controlBar.getOnSpeedPick();
                if (onSpeedPick != null) onSpeedPick.invoke(rate);
                return Unit.INSTANCE;
        }
    }
}
