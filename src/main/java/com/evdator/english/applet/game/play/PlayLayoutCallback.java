/*
 * Two-argument callback that fills daily-reward content into a LinearLayout. It calls
 * PropModalDialog.fillDailyRewardContent with the flag, index pair and action captured at
 * construction.
 */
package com.evdator.english.applet.game.play;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayLayoutCallback implements Function2<android.widget.FrameLayout, android.widget.LinearLayout, Unit> {
    public final boolean flag;
    public final PropModalDialog owner;
    /**
     * startIndex and endIndex are forwarded unchanged, and no range check happens in this class.
     */
    public final int startIndex;
    public final int endIndex;
    public final com.evdator.english.applet.game.play.core.DailyRewardAction config;

    public PlayLayoutCallback(boolean flag, PropModalDialog owner, int startIndex, int endIndex, com.evdator.english.applet.game.play.core.DailyRewardAction config) {
        this.flag = flag;
        this.owner = owner;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.config = config;
    }

    @Override
    public final Unit invoke(android.widget.FrameLayout o, android.widget.LinearLayout o1) {
        android.widget.FrameLayout layout = o;
        android.widget.LinearLayout layout1 = o1;
        PropModalDialog owner = this.owner;
        com.evdator.english.applet.game.play.core.DailyRewardAction config = this.config;
        // The parameter order differs from the constructor: flag, startIndex, endIndex and config
        // come first, and the LinearLayout argument comes last.
        owner.fillDailyRewardContent(flag, startIndex, endIndex, config, layout1);
        return Unit.INSTANCE;
    }
}
