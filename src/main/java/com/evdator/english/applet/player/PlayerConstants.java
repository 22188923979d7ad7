/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdator.english.applet.player;

public final class PlayerConstants {}
