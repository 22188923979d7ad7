package com.tortator.applet;

/** Singleton implementation of {@link Callback}. */
public final class DefaultCallbackHolder implements Callback {
    /**
     * Shared instance; the class has no state, so any instance behaves alike.
     */
    public static final DefaultCallbackHolder INSTANCE = new DefaultCallbackHolder();
}
