/*
 * Holds the sizes, offsets, colors and flags for laying out one prop block, and exposes six shared
 * presets built once in the static block. PHONE, PREVIEW and QUESTION are constructed directly,
 * while PAD, GAME and BLANK are derived through copy, which resets the four size fields to the
 * phone values and uses a bit mask to pick each remaining field from the base style or an
 * argument. equals and hashCode cover all fifteen fields, so distinct presets with the same values
 * are equal.
 */
package com.evdator.english.applet.game.play.prop;

/**
 * 道具块的尺寸/样式，提供 phone / pad / game / blank / preview / question 六套预设。
 */
public final class PropStyle {

    /**
     * Refers to an instance of PropStyleCompanion, which declares no members.
     */
    public static final PropStyleCompanion Companion = new PropStyleCompanion();
    private static final PropStyle PHONE;
    private static final PropStyle PAD;
    private static final PropStyle GAME;
    private static final PropStyle BLANK;
    private static final PropStyle PREVIEW;
    private static final PropStyle QUESTION;

    private final float columnWidthDp;
    private final float iconSizeDp;
    private final float paddingTopDp;
    private final float marginEndDp;
    private final float nameSp;
    private final boolean nameBold;
    private final float numSizeDp;
    private final float numSp;
    private final float numTopDp;
    private final float numEndDp;
    private final int numColor;
    private final int iconBgColor;
    private final float tipSp;
    private final float emptyMarginEndDp;
    private final boolean iconRound;

    static {
        PropStyle phone;
        // PHONE uses the twelve-argument constructor, so its tipSp is 12, emptyMarginEndDp is NaN
        // and iconRound is true; PAD and GAME inherit those three through copy.
        PHONE = phone = new PropStyle(40.0F, 40.0F, 43.0F, 15.0F, 10.0F, false, 22.0F, 13.0F, -7.0F, -5.0F,
                -44538, -1840129);
        // Mask 31792 is 0x7C30; of the bits copy tests only 0x10 and 0x2000 are set, so nameSp
        // (10) and emptyMarginEndDp (NaN) come from PHONE, while numSizeDp 15.5, numSp 9.5,
        // numTopDp -5 and numEndDp -3.5 come from the arguments, and the two 0.0 arguments are
        // ignored.
        PAD = copy(phone, 0.0F, 15.5F, 9.5F, -5.0F, -3.5F, 0.0F, 31792);
        // phone and PHONE are the same object, so GAME gets the same base, arguments and mask as
        // PAD and equals it field by field.
        GAME = copy(PHONE, 0.0F, 15.5F, 9.5F, -5.0F, -3.5F, 0.0F, 31792);
        // Mask 24544 is 0x5FE0: bits 0x40 to 0x200 are set, so the four number fields keep GAME's
        // values, while 0x10 and 0x2000 are clear, so nameSp takes 10 and emptyMarginEndDp takes
        // 25; as GAME's nameSp is already 10, BLANK differs from GAME only in that margin.
        BLANK = copy(GAME, 10.0F, 0.0F, 0.0F, 0.0F, 0.0F, 25.0F, 24544);
        // PREVIEW and QUESTION are built directly, since copy would reset their column width, icon
        // size, top padding and end margin to 40, 40, 43 and 15.
        PREVIEW = new PropStyle(40.0F, 32.5F, 35.5F, 0.0F, 11.5F, true, 16.0F, 11.5F, 0.0F, 4.0F, -505527, 0);
        QUESTION = new PropStyle(96.0F, 52.0F, 58.0F, 16.0F, 12.0F, true, 18.0F, 12.0F, -4.0F, 14.0F,
                -505527, -1840129);
    }

    /**
     * 使用指定参数创建样式实例（tipSp 为 12，emptyMarginEndDp 为 NaN，iconRound 为 true）。
     */
    public PropStyle(float columnWidthDp, float iconSizeDp, float paddingTopDp, float marginEndDp,
                    float nameSp, boolean nameBold, float numSizeDp, float numSp, float numTopDp,
                    float numEndDp, int numColor, int iconBgColor) {
        this(columnWidthDp, iconSizeDp, paddingTopDp, marginEndDp, nameSp, nameBold, numSizeDp,
                numSp, numTopDp, numEndDp, numColor, iconBgColor, 12.0f, Float.NaN, true);
    }

    /** 主构造：全字段。 */
    public PropStyle(float columnWidthDp, float iconSizeDp, float paddingTopDp, float marginEndDp,
                    float nameSp, boolean nameBold, float numSizeDp, float numSp, float numTopDp,
                    float numEndDp, int numColor, int iconBgColor, float tipSp,
                    float emptyMarginEndDp, boolean iconRound) {
        this.columnWidthDp = columnWidthDp;
        this.iconSizeDp = iconSizeDp;
        this.paddingTopDp = paddingTopDp;
        this.marginEndDp = marginEndDp;
        this.nameSp = nameSp;
        this.nameBold = nameBold;
        this.numSizeDp = numSizeDp;
        this.numSp = numSp;
        this.numTopDp = numTopDp;
        this.numEndDp = numEndDp;
        this.numColor = numColor;
        this.iconBgColor = iconBgColor;
        this.tipSp = tipSp;
        this.emptyMarginEndDp = emptyMarginEndDp;
        this.iconRound = iconRound;
    }

    /**
     * Each getter returns one shared instance on every call; PAD and GAME are separate objects yet
     * equal under equals, so == and equals give different answers for them.
     */
    public static final PropStyle getBlank() { return BLANK; }
    public static final PropStyle getGame() { return GAME; }
    public static final PropStyle getPad() { return PAD; }
    public static final PropStyle getPhone() { return PHONE; }
    public static final PropStyle getPreview() { return PREVIEW; }
    public static final PropStyle getQuestion() { return QUESTION; }

    /**
     * 派生新样式：mask 中置位的字段取 style 的值，否则取参数值；
     * columnWidthDp / iconSizeDp / paddingTopDp / marginEndDp 固定为 40 / 40 / 43 / 15，
     * 其余字段取 style 的值。
     */
    public static PropStyle copy(PropStyle style, float nameSpIn, float numSizeDpIn, float numSpIn,
                                 float numTopDpIn, float numEndDpIn, float emptyMarginEndDpIn, int mask) {
        // A set bit keeps the base style's value and a clear bit takes the argument, so mask 0
        // takes all six arguments; only bits 0x10, 0x40, 0x80, 0x100, 0x200 and 0x2000 are tested,
        // and any other set bit changes nothing.
        float nameSp = (mask & 0x10) != 0 ? style.nameSp : nameSpIn;
        // nameBold, both colors, tipSp and iconRound come from style whatever the mask.
        boolean nameBold = style.nameBold;
        float numSizeDp = (mask & 0x40) != 0 ? style.numSizeDp : numSizeDpIn;
        float numSp = (mask & 0x80) != 0 ? style.numSp : numSpIn;
        float numTopDp = (mask & 0x100) != 0 ? style.numTopDp : numTopDpIn;
        float numEndDp = (mask & 0x200) != 0 ? style.numEndDp : numEndDpIn;
        int numColor = style.numColor;
        int iconBgColor = style.iconBgColor;
        float tipSp = style.tipSp;
        float emptyMarginEndDp = (mask & 0x2000) != 0 ? style.emptyMarginEndDp : emptyMarginEndDpIn;
        boolean iconRound = style.iconRound;
        // The size fields are literals rather than read from style, so copying QUESTION would give
        // a 40 dp column instead of 96.
        return new PropStyle(40.0F, 40.0F, 43.0F, 15.0F, nameSp, nameBold, numSizeDp, numSp, numTopDp,
                numEndDp, numColor, iconBgColor, tipSp, emptyMarginEndDp, iconRound);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PropStyle)) {
            return false;
        }
        PropStyle other = (PropStyle) o;
        // Float fields use Float.compare rather than !=, so NaN equals NaN and 0.0 differs from
        // -0.0, matching Float.hashCode below so equal styles hash alike.
        if (Float.compare(columnWidthDp, other.columnWidthDp) != 0) {
            return false;
        }
        if (Float.compare(iconSizeDp, other.iconSizeDp) != 0) {
            return false;
        }
        if (Float.compare(paddingTopDp, other.paddingTopDp) != 0) {
            return false;
        }
        if (Float.compare(marginEndDp, other.marginEndDp) != 0) {
            return false;
        }
        if (Float.compare(nameSp, other.nameSp) != 0) {
            return false;
        }
        if (nameBold != other.nameBold) {
            return false;
        }
        if (Float.compare(numSizeDp, other.numSizeDp) != 0) {
            return false;
        }
        if (Float.compare(numSp, other.numSp) != 0) {
            return false;
        }
        if (Float.compare(numTopDp, other.numTopDp) != 0) {
            return false;
        }
        if (Float.compare(numEndDp, other.numEndDp) != 0) {
            return false;
        }
        if (numColor != other.numColor) {
            return false;
        }
        if (iconBgColor != other.iconBgColor) {
            return false;
        }
        if (Float.compare(tipSp, other.tipSp) != 0) {
            return false;
        }
        // emptyMarginEndDp is NaN in every preset but BLANK; Float.compare returns 0 for two NaNs,
        // which is what lets PAD and GAME compare equal.
        if (Float.compare(emptyMarginEndDp, other.emptyMarginEndDp) != 0) {
            return false;
        }
        return iconRound == other.iconRound;
    }

    public final float getColumnWidthDp() { return columnWidthDp; }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31; Float.hashCode works on
        // the float's bits, so every NaN hashes alike, consistent with equals.
        int result = Float.hashCode(columnWidthDp) * 31;
        result = (Float.hashCode(iconSizeDp) + result) * 31;
        result = (Float.hashCode(paddingTopDp) + result) * 31;
        result = (Float.hashCode(marginEndDp) + result) * 31;
        result = (Float.hashCode(nameSp) + result) * 31;
        result = (Boolean.hashCode(nameBold) + result) * 31;
        result = (Float.hashCode(numSizeDp) + result) * 31;
        result = (Float.hashCode(numSp) + result) * 31;
        result = (Float.hashCode(numTopDp) + result) * 31;
        result = (Float.hashCode(numEndDp) + result) * 31;
        result = (Integer.hashCode(numColor) + result) * 31;
        result = (Integer.hashCode(iconBgColor) + result) * 31;
        result = (Float.hashCode(tipSp) + result) * 31;
        result = (Float.hashCode(emptyMarginEndDp) + result) * 31;
        return Boolean.hashCode(iconRound) + result;
    }

    public final float getEmptyMarginEndDp() { return emptyMarginEndDp; }
    public final int getIconBgColor() { return iconBgColor; }
    public final boolean isIconRound() { return iconRound; }
    public final float getIconSizeDp() { return iconSizeDp; }
    public final float getMarginEndDp() { return marginEndDp; }
    public final boolean isNameBold() { return nameBold; }
    public final float getNameSp() { return nameSp; }
    public final int getNumColor() { return numColor; }
    public final float getNumEndDp() { return numEndDp; }
    public final float getNumSizeDp() { return numSizeDp; }
    public final float getNumSp() { return numSp; }
    public final float getNumTopDp() { return numTopDp; }

    @Override
    public final String toString() {
        return "PropStyle(columnWidthDp=" + columnWidthDp + ", iconSizeDp=" + iconSizeDp + ", paddingTopDp="
                + paddingTopDp + ", marginEndDp=" + marginEndDp + ", nameSp=" + nameSp + ", nameBold=" + nameBold
                + ", numSizeDp=" + numSizeDp + ", numSp=" + numSp + ", numTopDp=" + numTopDp + ", numEndDp=" + numEndDp
                + ", numColor=" + numColor + ", iconBgColor=" + iconBgColor + ", tipSp=" + tipSp + ", emptyMarginEndDp="
                + emptyMarginEndDp + ", iconRound=" + iconRound + ")";
    }

    public final float getPaddingTopDp() { return paddingTopDp; }
    public final float getTipSp() { return tipSp; }
}
