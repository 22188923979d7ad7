/*
 * Holds one shared instance in INSTANCE and declares nothing else.
 */
package com.evdator.english.applet.player;

public final class PlayerHelper {
    public static final PlayerHelper INSTANCE = new PlayerHelper();
}
