/*
 * Keeps a kind code and an untyped target, and on invoke casts the target to the type that kind
 * needs, so the two must be paired correctly or the cast fails only when invoked;
 * ModeWordCardAction builds one with kind 1 around its close callback.
 */
package com.evdator.english.applet.game.play.modes;

import com.evdator.english.applet.game.play.dialog.KnowledgeModalDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 无参回调：0 创建知识点弹窗，1 以 true 调用传入的回调，其余开始播放。
 */
public final class ModeActionAdapter implements Function0 {
    public final int kind;
    public final Object target;

    public ModeActionAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new KnowledgeModalDialog(((KnowledgeModePlugin) this.target).getHost().getActivity());
            case 1:
                ((Function1) this.target).invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                ((SegmentLikePlugin) this.target).getHost().play();
                return Unit.INSTANCE;
        }
    }
}
