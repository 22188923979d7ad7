package com.evdator.english.applet.game.play.modes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 收到异常时在 UI 线程关闭道具弹窗。
 */
public final class ModeErrorHandler implements Function1<Throwable, Unit> {

    /** 所属 BlankModePlugin 实例。 */
    final GameModePlugin owner;

    /**
     * 创建回调。
     *
     * @param owner 所属 BlankModePlugin。
     */
    public ModeErrorHandler(GameModePlugin owner) {
        this.owner = owner;
    }

    /**
     * 在 UI 线程关闭道具弹窗。
     *
     * @param throwable 触发原因。
     */
    @Override
    public final Unit invoke(Throwable throwable) {
        // The throwable is neither inspected nor rethrown; any failure just posts the dialog
        // dismissal to the UI thread.
        owner.getHost().getActivity().runOnUiThread(new ModeUpdateRunnable(owner));
        return Unit.INSTANCE;
    }
}
