/*
 * Click handler that branches on the kind fixed at construction and casts target to match it:
 * kinds 0 and 1 need a GameModePlugin, and any other kind needs a Function0; the clicked view is
 * ignored.
 */
package com.evdator.english.applet.game.play.modes;

import android.view.View;

import com.google.gson.JsonObject;
import kotlin.jvm.functions.Function0;

/**
 * 点击监听，按 kind 分派：0 重置，1 选中“全部”，其余执行传入的无参回调。
 */
public final class ModeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ModeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((GameModePlugin) this.target).resetGrade();
                return;
            case 1:
                {
                    GameModePlugin plugin = (GameModePlugin) this.target;
                    // 构造 id 为 "all" 的“全部”项
                    JsonObject all = new JsonObject();
                    all.addProperty("id", "all");
                    all.addProperty("showName", "\u5168\u90e8");
                    plugin.selectItem(all);
                    return;
                }
            default:
                {
                    ((Function0) this.target).invoke();
                    return;
                }
        }
    }
}
