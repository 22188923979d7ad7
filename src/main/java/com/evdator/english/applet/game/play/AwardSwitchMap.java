/*
 * Lookup table indexed by Award ordinal, filled once when the class is first initialised.
 */
package com.evdator.english.applet.game.play;

import com.evdator.english.applet.game.play.core.DailyRewardGate;

// Maps each award to its branch index for switch statements.
public abstract class AwardSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DailyRewardGate.Award.values().length];
        // Each store is wrapped so that a constant missing at run time leaves its slot at 0
        // instead of failing initialisation. Slot 0 matches no case.
        try {
            mapping[DailyRewardGate.Award.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DailyRewardGate.Award.SHIELD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DailyRewardGate.Award.STAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
