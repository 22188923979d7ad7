/*
 * Final class with nothing declared inside it.
 */
package com.evdator.english.applet.game.level;

public final class LevelPlaceholder {
}
