/*
 * Immutable holder of player settings: Chinese and English subtitle URLs, a poster URL, mute and
 * controls flags, and a subtitle mode string, none checked for null.
 */
package com.evdator.english.applet.player;

public final class PlayerConfig {

    private final String enSrtUrl;

    private final String cnSrtUrl;

    private final String posterUrl;

    private final boolean muted;

    private final boolean showControls;

    private final String subtitleMode;

    /**
     * Parameter order differs from field order: cnSrtUrl comes before enSrtUrl, and showControls
     * before muted. Swapping the two URLs or the two booleans still compiles but swaps the
     * settings.
     */
    public PlayerConfig(String cnSrtUrl, String enSrtUrl, boolean showControls, boolean muted, String posterUrl,
            String subtitleMode) {
        this.cnSrtUrl = cnSrtUrl;
        this.enSrtUrl = enSrtUrl;
        this.showControls = showControls;
        this.muted = muted;
        this.posterUrl = posterUrl;
        this.subtitleMode = subtitleMode;
    }

    public final String getCnSrtUrl() {
        return this.cnSrtUrl;
    }

    public final String getEnSrtUrl() {
        return this.enSrtUrl;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final String getPosterUrl() {
        return this.posterUrl;
    }

    public final String getSubtitleMode() {
        return this.subtitleMode;
    }

    public final boolean isShowControls() {
        return this.showControls;
    }
}
