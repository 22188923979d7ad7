package com.evdator.english.applet.core;

import kotlin.Pair;

public final class UnhandledExceptionHandler extends kotlin.coroutines.a_2 implements kotlinx.coroutines.v_2 {
    public UnhandledExceptionHandler(kotlin.coroutines.g_2 key) {
        super(key);
    }

    @Override
    public final void v(kotlin.coroutines.h_2 context, Throwable error) {
        SlsLogger slsLogger = SlsLogger.INSTANCE;
        Pair[] pairs = new Pair[0];
        slsLogger.getClass();
        // Logs under "onUnhandledRejection" with no extra pairs and does not rethrow, so the error
        // stops here.
        SlsLogger.logException(error, "onUnhandledRejection", pairs);
    }
}
