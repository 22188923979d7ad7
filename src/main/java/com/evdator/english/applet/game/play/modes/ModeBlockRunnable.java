package com.evdator.english.applet.game.play.modes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 执行 block，并传入一个在关闭时 resume 协程的回调。
 */
public final class ModeBlockRunnable implements Runnable {

    /** 接收关闭回调的代码块。 */
    final Function1<Function1<Boolean, Unit>, Unit> block;
    /** 用于 resume 协程的 Continuation。 */
    final kotlinx.coroutines.CancellableContinuation<? super Boolean> cont;
    /** 所属 KnowledgeModePlugin 实例。 */
    final KnowledgeModePlugin owner;

    /**
     * 创建 Runnable。
     *
     * @param block 传入回调，负责弹出词卡并在关闭时 resume。
     * @param cont  当前协程的 Continuation。
     * @param owner 所属 KnowledgeModePlugin。
     */
    public ModeBlockRunnable(Function1<Function1<Boolean, Unit>, Unit> block, kotlinx.coroutines.CancellableContinuation<? super Boolean> cont,
            KnowledgeModePlugin owner) {
        this.block = block;
        this.cont = cont;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Each run makes a new callback; nothing is resumed or cleared until block calls it, and
        // block decides whether it ever does.
        ModeResumeCallback onClose = new ModeResumeCallback(cont, owner);
        this.block.invoke(onClose);
    }
}
