/*
 * Holds subtitle sizing and colour constants. Each instance carries only an English base size in
 * dp, with shared phone and pad presets. Colours are static and the same for every instance.
 */
package com.evdator.english.applet.game.play.subtitle;

import android.graphics.Color;

public final class SubtitleStyle {
    public static final String CLS_KEY_MASK = "_key-mask";
    public static final String CLS_TRANS = "trans";
    public static final float CN_BASE_DP = 16.8f;
    public static final float CN_MARGIN_BOTTOM_DP = 2.5f;
    public static final float KEY_MASK_PADDING_DP = 2.5f;
    public static final int MAX_LINES = 4;
    public static final float TRANS_BASE_DP = 18.4f;
    public static final SubtitleStyleCompanion Companion = new SubtitleStyleCompanion();
    /**
     * The phone preset uses a larger English base size (22.5 dp) than the pad preset (20 dp).
     */
    private static final SubtitleStyle PHONE = new SubtitleStyle(22.5f);
    private static final SubtitleStyle PAD = new SubtitleStyle(20.0f);
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    private static final int COLOR_TEXT = -1;
    private static final int COLOR_KEY = Color.parseColor("#FFB206");
    /**
     * Same RGB as COLOR_KEY, with alpha 0x1A, about 10% opacity, for a faint highlight behind the
     * key text.
     */
    private static final int COLOR_KEY_BG = Color.parseColor("#1AFFB206");
    private static final int COLOR_TRANS = -1;
    private static final int COLOR_HISTORY = Color.parseColor("#333333");
    private final float enBaseDp;

    public SubtitleStyle(float enBaseDp) {
        this.enBaseDp = enBaseDp;
    }

    public final float getEnBaseDp() {
        return this.enBaseDp;
    }

    /**
     * Negative reciprocal of the base size. The phone preset gives -1 / 22.5, about -0.0444. A
     * base of 0 gives negative infinity rather than throwing.
     */
    public final float getInverseEnBaseDp() {
        return -1.0f / this.enBaseDp;
    }

    public static final int getKeyColor() {
        return COLOR_KEY;
    }

    public static final int getKeyBackgroundColor() {
        return COLOR_KEY_BG;
    }

    public static final int getTextColor() {
        return COLOR_TEXT;
    }

    public static final int getTransColor() {
        return COLOR_TRANS;
    }

    public static final int getHistoryColor() {
        return COLOR_HISTORY;
    }

    public static final SubtitleStyle getPad() {
        return PAD;
    }

    public static final SubtitleStyle getPhone() {
        return PHONE;
    }
}
