/*
 * Declares an empty final class; PropStyle keeps an instance of it in its Companion field.
 */
package com.evdator.english.applet.game.play.prop;

public final class PropStyleCompanion {}
