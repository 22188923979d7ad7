/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdator.english.applet.game.play.dialog;

public final class DialogPlaceholderU {
}
