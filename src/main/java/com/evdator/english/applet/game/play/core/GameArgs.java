/*
 * Immutable holder for the type, education stage and book id that start a game.
 */
package com.evdator.english.applet.game.play.core;

public final class GameArgs {
    private final String bookId;
    private final String eduStage;
    private final String type;

    /**
     * The arguments come in the order type, eduStage, bookId, which differs from the order the
     * fields are declared.
     */
    public GameArgs(String str, String str2, String str3) {
        this.type = str;
        this.eduStage = str2;
        this.bookId = str3;
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final String getEduStage() {
        return this.eduStage;
    }

    public final String getType() {
        return this.type;
    }
}
