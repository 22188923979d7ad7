package com.evdator.english.applet.game.play.modes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 收到异常（如取消）时清除待处理状态。
 */
public final class ModeFailureHandler implements Function1<Throwable, Unit> {

    /** 所属 KnowledgeModePlugin 实例。 */
    final KnowledgeModePlugin owner;

    /**
     * 创建回调。
     *
     * @param owner 所属 KnowledgeModePlugin。
     */
    public ModeFailureHandler(KnowledgeModePlugin owner) {
        this.owner = owner;
    }

    /**
     * 清除待处理状态。
     *
     * @param throwable 触发原因。
     */
    @Override
    public final Unit invoke(Throwable throwable) {
        // Clears pending state for every throwable, not only cancellation, so any failure leaves
        // nothing pending.
        owner.clearPending();
        return Unit.INSTANCE;
    }
}
