/*
 * Holds only a log tag and a shared singleton instance.
 */
package com.evdator.english.applet.core;

public final class GlideHttpsSafety {
    private static final String TAG = "GlideHttpsSafe";
    public static final GlideHttpsSafety INSTANCE = new GlideHttpsSafety();
}
