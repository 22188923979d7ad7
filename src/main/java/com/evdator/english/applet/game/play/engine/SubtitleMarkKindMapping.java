/*
 * Maps each SubtitleHtml.MarkKind ordinal to a case number: MASK to 1, REVEAL to 2, KEY to 3 and
 * UNCOVERED to 4. Any other constant maps to 0.
 */
package com.evdator.english.applet.game.play.engine;

public abstract class SubtitleMarkKindMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[SubtitleHtml.MarkKind.values().length];
        // Each entry is set in its own try block, so a constant missing at run time leaves its
        // slot at 0 instead of failing class initialization.
        try {
            is[SubtitleHtml.MarkKind.MASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SubtitleHtml.MarkKind.REVEAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SubtitleHtml.MarkKind.KEY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SubtitleHtml.MarkKind.UNCOVERED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
