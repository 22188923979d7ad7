/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdator.english.applet.game.play;

public final class GameUtils {
}
