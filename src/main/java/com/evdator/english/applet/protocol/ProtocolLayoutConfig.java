/*
 * Holds a shared INSTANCE plus two private float constants, a 0.45 info height ratio and a
 * minor-text scale.
 */
package com.evdator.english.applet.protocol;

public final class ProtocolLayoutConfig {

    private static final float INFO_MAX_HEIGHT_RATIO = 0.45f;
    private static final float MINOR_TEXT_SCALE = 0.85714287f;

    public static final ProtocolLayoutConfig INSTANCE = new ProtocolLayoutConfig();
}
