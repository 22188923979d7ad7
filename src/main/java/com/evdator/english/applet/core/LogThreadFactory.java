/*
 * Makes threads named ali-log that are daemons at the lowest priority.
 */
package com.evdator.english.applet.core;

import java.util.concurrent.ThreadFactory;

public final class LogThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ali-log");
        // Daemon threads do not keep the process alive when only they remain.
        thread.setDaemon(true);
        // 1 equals Thread.MIN_PRIORITY.
        thread.setPriority(1);
        return thread;
    }
}
