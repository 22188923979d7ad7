/*
 * Immutable pair of an English and a Chinese subtitle line, carried as a game state.
 */
package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.game.play.engine.SubtitleLine;

public final class SubtitlePairState implements GameState {
    private final SubtitleLine cn;
    private final SubtitleLine en;

    /**
     * The first argument is the English line and the second the Chinese line.
     */
    public SubtitlePairState(SubtitleLine subtitleLine, SubtitleLine subtitleLine2) {
        this.en = subtitleLine;
        this.cn = subtitleLine2;
    }

    public final SubtitleLine getCn() {
        return this.cn;
    }

    public final SubtitleLine getEn() {
        return this.en;
    }
}
