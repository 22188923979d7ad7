/*
 * Builds a table that maps each DailyRewardGate.Award ordinal to a small case number (SHIELD 1,
 * STAR 2, NONE 3), for use as dense int switch keys.
 */
package com.evdator.english.applet.subindex;

import com.evdator.english.applet.game.play.core.DailyRewardGate;

public abstract class DailyRewardSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's run-time value count, so any constant not listed below keeps 0.
        int[] mapping = new int[DailyRewardGate.Award.values().length];
        // Each store is guarded by NoSuchFieldError, so a constant missing from the enum at run
        // time leaves its slot at 0 instead of failing class initialization.
        try {
            mapping[DailyRewardGate.Award.SHIELD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[DailyRewardGate.Award.STAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[DailyRewardGate.Award.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
