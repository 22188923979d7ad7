/*
 * No-argument action whose effect depends on kind. It casts a target and a data object to the
 * types that kind expects and calls one method with them.
 */
package com.evdator.english.applet.game.play;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class PlayDialogAction implements Function0<Unit> {
    public final int kind;
    /**
     * Types per kind are as follows. 0 takes a Function1 with a list in data, and 1 a
     * GameResultDialog with a Function0. 2 takes a BlankModePlugin with a PropBarView, and all
     * others a DialogVipModalBinding with a VipModalDialog.
     */
    public final Object target;
    public final Object data;

    public PlayDialogAction(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0: {
                // The generic casts are unchecked, so a list of the wrong element type fails only
                // once the function uses its contents.
                ArrayList data = (ArrayList) this.data;
                ((Function1<ArrayList, Unit>) target).invoke(data);
                return Unit.INSTANCE;
            }
            case 1: {
                Function0<Unit> data = (Function0<Unit>) this.data;
                ((com.evdator.english.applet.game.play.dialog.GameResultDialog) target).releaseGate(data);
                return Unit.INSTANCE;
            }
            case 2: {
                com.evdator.english.applet.game.play.ui.GameControlBarView view = ((com.evdator.english.applet.game.play.modes.BlankModePlugin) target).getHost().getSlots().getControlBar();
                // Looks up the prop whose type is "tip". If none is found the count falls back to
                // 0, so a missing prop gives setTipCount(0) and one with count 3 gives 3.
                com.evdator.english.applet.game.play.prop.PropItem tipProp = ((com.evdator.english.applet.game.play.prop.PropBarView) this.data).findPropByType("tip");
                view.setTipCount(tipProp != null ? tipProp.getCount() : 0);
                return Unit.INSTANCE;
            }
            default: {
                com.evdator.english.applet.vip.VipModalDialog.updateSearchButtonText((com.evdator.english.applet.databinding.DialogVipModalBinding) target, (com.evdator.english.applet.vip.VipModalDialog) this.data);
                return Unit.INSTANCE;
            }
        }
    }
}
