/*
 * Binds a WordPreviewDialog and one JsonObject so that a later no-argument call can act on that
 * object. The object is passed on as given. Each invocation returns Unit.
 */
package com.evdator.english.applet.game.play.dialog;

/**
 * WordPreviewDialog 的无参回调：kind 为 0 时以预览场景打开知识卡，否则处理道具使用。
 */
public final class PreviewCallable implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final WordPreviewDialog owner;
    public final com.google.gson.JsonObject data;

    public PreviewCallable(WordPreviewDialog owner, com.google.gson.JsonObject data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Only kind 0 opens the card. Every other value, negative ones included, goes to
        // invokeUsedProp.
        switch (this.kind) {
            case 0: {
                KpCardDialog kpCard;

                (kpCard = this.owner.getKpCard()).show(this.data, KpCardDialog.Scene.PREVIEW);

                return kotlin.Unit.INSTANCE;
            }

            default: {

                this.owner.invokeUsedProp(this.data);

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
