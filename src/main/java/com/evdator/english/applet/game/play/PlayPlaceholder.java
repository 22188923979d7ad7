/*
 * Final class with an empty body and no members.
 */
package com.evdator.english.applet.game.play;

public final class PlayPlaceholder {
}
