package com.evdator.english.applet.game.play;

import callbacks.BinaryFunction;
import units.UnitValue;

/**
 * Defers fillLevelUpContent until the two layouts arrive. The flag, the index range and config are
 * fixed when the callback is built.
 */
public final class PlayLayoutCallback implements BinaryFunction {
    public final boolean flag;
    public final PlayController owner;
    public final int startIndex;
    public final int endIndex;
    public final com.evdator.english.applet.game.play.core.DailyRewardAction config;

    public PlayLayoutCallback(boolean flag, PlayController owner, int startIndex, int endIndex, com.evdator.english.applet.game.play.core.DailyRewardAction config) {
        this.flag = flag;
        this.owner = owner;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.config = config;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Argument order matters: the first must be a FrameLayout and the second a LinearLayout.
        android.widget.FrameLayout layout = (android.widget.FrameLayout) o;
        android.widget.LinearLayout layout1 = (android.widget.LinearLayout) o1;
        PlayController owner = this.owner;
        com.evdator.english.applet.game.play.core.DailyRewardAction config = this.config;
        PlayController.fillLevelUpContent(flag, owner, startIndex, endIndex, config, layout, layout1);
        return UnitValue.INSTANCE;
    }
}
