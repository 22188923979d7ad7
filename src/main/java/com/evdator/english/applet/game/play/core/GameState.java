/*
 * Marker interface with no members, implemented by the singleton states and by SubtitlePairState.
 */
package com.evdator.english.applet.game.play.core;

public interface GameState {
}
