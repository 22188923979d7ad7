/*
 * Shares one fixed list of four default subtitle effects, in order: mask, underlined mask,
 * translation span, word click.
 */
package com.evdator.english.applet.game.play.subtitle;

import java.util.List;

public final class SubtitleStyleDefaults {
    static final SubtitleStyleDefaults INSTANCE = new SubtitleStyleDefaults();
    /**
     * Arrays.asList makes a fixed-size list, so add or remove throws
     * UnsupportedOperationException. Order here is iteration order.
     */
    private static final List<SubtitleEffect> DEFAULTS = java.util.Arrays.asList(new SubtitleEffect[]{MaskSpanRule.INSTANCE, UnderlinedMaskRule.INSTANCE, TransSpanRule.INSTANCE, WordClickRule.INSTANCE});

    public static List<SubtitleEffect> getDefaults() {
        return DEFAULTS;
    }
}
