package com.evdator.english.applet.game.play.dialog;

/**
 * WordPreviewDialog 的无参回调：kind 为 0 时以预览场景打开知识卡，否则处理道具使用。
 */
public final class PreviewCallable implements callbacks.ClickCallback {
    public final int kind;
    public final WordPreviewDialog owner;
    public final com.google.gson.JsonObject data;

    public PreviewCallable(WordPreviewDialog owner, com.google.gson.JsonObject data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // getKpCard is called on every invoke. The card is therefore fetched when the callback
            // runs, not when it is built.
            case 0: {
                KpCardDialog kpCard;

                (kpCard = this.owner.getKpCard()).show(this.data, KpCardDialog$Scene.PREVIEW);

                return common.UnitValue.INSTANCE;
            }

            default: {

                WordPreviewDialog.invokeUsedProp(this.owner, this.data);

                return common.UnitValue.INSTANCE;
            }
        }
    }
}
