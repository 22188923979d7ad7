/*
 * Empty final class with no fields or methods declared.
 */
package com.evdator.english.applet.game.book;

public final class BookMarker {
}
