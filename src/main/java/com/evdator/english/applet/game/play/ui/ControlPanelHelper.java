/*
 * Empty final class; nothing is declared in it.
 */
package com.evdator.english.applet.game.play.ui;

public final class ControlPanelHelper {
}
