/*
 * Singleton marker state with no data, compared by identity.
 */
package com.evdator.english.applet.game.play.core;

public final class FinishedState implements GameState {
    public static final FinishedState INSTANCE = new FinishedState();
}
