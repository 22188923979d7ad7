package com.evdator.english.applet.game.play.subtitle;

import java.util.List;

public final class SubtitleStyleDefaults {
    static final SubtitleStyleDefaults INSTANCE = new SubtitleStyleDefaults();
    /**
     * Built once at class load; every caller of getDefaults shares this single list.
     */
    private static final List<SubtitleEffect> DEFAULTS = kotlin.collections.j.x0(new SubtitleEffect[]{MaskSpanRule.INSTANCE, UnderlinedMaskRule.INSTANCE, TransSpanRule.INSTANCE, WordClickRule.INSTANCE});

    /**
     * Returns the same list instance on every call.
     */
    public static List getDefaults() {
        return DEFAULTS;
    }
}
