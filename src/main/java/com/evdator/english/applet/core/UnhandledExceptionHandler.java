/*
 * Coroutine exception handler that logs each uncaught coroutine exception through SlsLogger under
 * the name onUnhandledRejection, with no extra key-value pairs.
 */
package com.evdator.english.applet.core;

import kotlin.Pair;

public final class UnhandledExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    /**
     * The caller chooses the context key this element is stored under.
     */
    public UnhandledExceptionHandler(kotlin.coroutines.CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable error) {
        SlsLogger slsLogger = SlsLogger.INSTANCE;
        Pair[] pairs = new Pair[0];
        slsLogger.getClass();
        SlsLogger.logException(error, "onUnhandledRejection", pairs);
    }
}
