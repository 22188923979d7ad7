/*
 * Empty final class with no members, so it holds no state.
 */
package com.evdator.english.applet.game.play.subtitle;

public final class SubtitleHelper {
}
