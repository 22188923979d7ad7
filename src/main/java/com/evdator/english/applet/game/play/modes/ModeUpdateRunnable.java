package com.evdator.english.applet.game.play.modes;

/**
 * 关闭道具弹窗。
 */
public final class ModeUpdateRunnable implements Runnable {

    /** 所属 BlankModePlugin 实例。 */
    final GameModePlugin owner;

    /**
     * 创建关闭回调。
     *
     * @param owner 所属 BlankModePlugin。
     */
    public ModeUpdateRunnable(GameModePlugin owner) {
        this.owner = owner;
    }

    /**
     * 关闭道具弹窗。
     */
    @Override
    public final void run() {
        // ModeErrorHandler posts this through runOnUiThread, so the dismissal runs on the UI
        // thread.
        owner.getPropModal().dismissDialog();
    }
}
