package com.evdator.english.applet.game.play.core;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class GameStateHolder {
}
