package com.evdator.english.applet.gain;

/**
 * Keeps a GainActivity reference for code that expects a GainCallback.
 */
public final class GainActivityHolder implements GainCallback {
    final GainActivity activity;

    public GainActivityHolder(GainActivity activity) {
        this.activity = activity;
    }
}
