/*
 * Builds a table once at class load, indexed by Style ordinal, that gives the case number from 1
 * to 7 for each of seven Style constants. Each assignment has its own try, so a constant missing
 * at runtime leaves its slot at 0 instead of breaking class initialization.
 */
package com.evdator.english.applet.protocol;

/** Maps each {@link ProtocolTextActivity.Style} ordinal to a switch case index. */
public abstract class ProtocolStyleMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values().length so every ordinal has a slot, and any constant not set below
        // reads 0.
        int[] mapping = new int[ProtocolTextActivity.Style.values().length];
        try {
            mapping[ProtocolTextActivity.Style.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProtocolTextActivity.Style.META.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProtocolTextActivity.Style.SECTION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProtocolTextActivity.Style.SUB.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProtocolTextActivity.Style.SUB_PARA.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProtocolTextActivity.Style.PARA.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ProtocolTextActivity.Style.PARA_EMAIL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        // mapping[SECTION.ordinal()] is 3 whatever position SECTION has in the enum.
        $EnumSwitchMapping$0 = mapping;
    }
}
