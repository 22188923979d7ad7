package com.evdator.english.applet.game.play.modes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 仅在协程仍活跃时清除待处理状态并 resume，跳过已结束或已取消的协程。
 */
public final class ModeResumeCallback implements Function1<Boolean, Unit> {

    /** 词卡关闭后用于 resume 协程的 Continuation。 */
    final kotlinx.coroutines.CancellableContinuation<? super Boolean> cont;
    /** 所属 KnowledgeModePlugin 实例。 */
    final KnowledgeModePlugin owner;

    /**
     * 创建 resume 回调。
     *
     * @param cont  当前协程的 Continuation。
     * @param owner 所属 KnowledgeModePlugin。
     */
    public ModeResumeCallback(kotlinx.coroutines.CancellableContinuation<? super Boolean> cont, KnowledgeModePlugin owner) {
        this.cont = cont;
        this.owner = owner;
    }

    /**
     * 词卡关闭回调，用于 resume 协程。
     *
     * @param correct 回传给协程的结果。
     */
    @Override
    public final Unit invoke(Boolean correct) {
        // Unboxing happens before the active check, so a null argument throws even when cont is no
        // longer active.
        boolean grasped = correct.booleanValue();
        if (cont.isActive()) {
            // Pending state is cleared before resuming, and only while cont is active; an inactive
            // cont leaves it untouched.
            owner.clearPending();
            cont.resumeWith(Boolean.valueOf(grasped));
        }
        return Unit.INSTANCE;
    }
}
