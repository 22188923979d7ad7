/*
 * Empty final class with no members; nothing reads state from it.
 */
package com.evdator.english.applet.game.play.subtitle;

public final class SubtitleStyleCompanion {
}
