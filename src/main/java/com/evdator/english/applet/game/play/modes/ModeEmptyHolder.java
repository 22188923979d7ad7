/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.evdator.english.applet.game.play.modes;

public final class ModeEmptyHolder {}
