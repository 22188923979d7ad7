/*
 * Immutable snapshot of a time value, the video it belongs to, and that moment's English and
 * Chinese subtitle lines.
 */
package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.engine.PlayItemData;
import com.evdator.english.applet.game.play.engine.SubtitleLine;

public final class SubtitledVideo {
    private final SubtitleLine cn;
    private final SubtitleLine en;
    private final double time;
    private final PlayItemData video;

    /**
     * Argument order is time, video, English line, then Chinese line.
     */
    public SubtitledVideo(double d, PlayItemData playItemData, SubtitleLine subtitleLine, SubtitleLine subtitleLine2) {
        this.time = d;
        this.video = playItemData;
        this.en = subtitleLine;
        this.cn = subtitleLine2;
    }

    public final SubtitleLine getCn() {
        return this.cn;
    }

    public final SubtitleLine getEn() {
        return this.en;
    }

    public final double getTime() {
        return this.time;
    }

    public final PlayItemData getVideo() {
        return this.video;
    }
}
