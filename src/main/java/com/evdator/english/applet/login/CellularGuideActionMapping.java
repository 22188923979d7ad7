/*
 * Builds, once at class load, a table from CellularGuide.Action ordinals to the case numbers 1 and
 * 2 that a switch over the action uses.
 */
package com.evdator.english.applet.login;

public abstract class CellularGuideActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CellularGuide.Action.values().length];
        // Each entry is guarded separately, so a constant missing at run time leaves its slot at
        // 0, which no case matches, instead of failing class initialisation.
        try {
            mapping[CellularGuide.Action.WENT_TO_SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[CellularGuide.Action.USE_SMS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
