/*
 * Value class wrapping one pause tolerance, which defaults to 0.3. It has three shared presets:
 * segment and mid both use the default, and blank uses 0. equals, hashCode and toString all depend
 * only on that number.
 */
package com.evdator.english.applet.game.play.video;

public final class VideoPlayConfig {
    public static final VideoPlayConfigCompanion Companion = new VideoPlayConfigCompanion();
    private static final VideoPlayConfig SEGMENT = new VideoPlayConfig();
    /**
     * MID is a separate instance from SEGMENT but equal to it under equals, so == can tell them
     * apart while equals cannot.
     */
    private static final VideoPlayConfig MID = new VideoPlayConfig();
    private static final VideoPlayConfig BLANK = new VideoPlayConfig(0.0d);
    private final double pauseTolerance;

    public VideoPlayConfig() {
        this(0.3d);
    }

    public VideoPlayConfig(double pauseTolerance) {
        this.pauseTolerance = pauseTolerance;
    }

    public static final VideoPlayConfig getSegment() {
        return SEGMENT;
    }

    public static final VideoPlayConfig getMid() {
        return MID;
    }

    public static final VideoPlayConfig getBlank() {
        return BLANK;
    }

    public final double getPauseTolerance() {
        return this.pauseTolerance;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoPlayConfig)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Double.compare(this.pauseTolerance, ((VideoPlayConfig) other).pauseTolerance) == 0;
    }

    @Override
    public final int hashCode() {
        // Double.hashCode hashes the bit pattern, which agrees with Double.compare equality, so
        // equal configs hash alike.
        return Double.hashCode(this.pauseTolerance);
    }

    @Override
    public final String toString() {
        return "VideoPlayConfig(pauseTolerance=" + this.pauseTolerance + ")";
    }
}
