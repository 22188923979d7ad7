/*
 * No-arg callback whose result type depends on kind: kind 0 returns Unit after resuming the host,
 * and any other kind returns a new PropModalDialog for the host's activity, so callers must cast
 * the result by kind.
 */
package com.evdator.english.applet.game.play.modes;

import com.evdator.english.applet.game.play.PropModalDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 无参回调：0 词卡关闭后恢复游戏，其余创建道具弹窗。
 */
public final class ModeSupplier implements Function0 {
    public final int kind;
    public final GameModePlugin owner;

    public ModeSupplier(GameModePlugin owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                owner.getHost().resumeAfterWordCard();
                return Unit.INSTANCE;
            default:
                return new PropModalDialog(owner.getHost().getActivity());
        }
    }
}
