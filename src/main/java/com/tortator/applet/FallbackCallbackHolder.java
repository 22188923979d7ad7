package com.tortator.applet;

/** Singleton implementation of {@link Callback}. */
public final class FallbackCallbackHolder implements Callback {
    /**
     * Shared instance; stateless, so every instance of this class is interchangeable.
     */
    public static final FallbackCallbackHolder INSTANCE = new FallbackCallbackHolder();
}
