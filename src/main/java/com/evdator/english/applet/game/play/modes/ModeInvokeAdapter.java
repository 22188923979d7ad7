/*
 * Single-argument callback whose kind, fixed at construction, decides how both target and argument
 * are cast: a PropItem for kind 0, a Boolean for kind 1 and a JsonObject for any other kind.
 */
package com.evdator.english.applet.game.play.modes;

import com.evdator.english.applet.game.play.prop.PropItem;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 单参数回调，按 kind 分派：0 道具使用，1 转发布尔结果，其余交给 PlaybackModePlugin 处理 JSON。
 */
public final class ModeInvokeAdapter implements Function1 {
    public final int kind;
    public final Object target;

    public ModeInvokeAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                ((GameModePlugin) this.target).onPropUsed((PropItem) o);
                return Unit.INSTANCE;
            case 1:
                {
                    // The Boolean is passed on boxed and not unwrapped here, so a null argument
                    // reaches the wrapped callback unchanged.
                    Boolean result = (Boolean) o;
                    ((Function1) this.target).invoke(result);
                    return Unit.INSTANCE;
                }
            default:
                ((SegmentLikePlugin) this.target).onQuestionEvent((JsonObject) o);
                return Unit.INSTANCE;
        }
    }
}
