// Stand-in for the Aliyun Log Service (SLS) Android producer's TimeUtils, written for this build from
// the app's calls; it is not Aliyun's code.
// Used by: app/dispatch/TaskDispatcher.kt (kind 8 calls TimeUtils.a(String, String[])).
package com.aliyun.sls.android.producer.utils;

/**
 * The only member the app names is {@code a(String, String[])}, a name the vendor's build generated
 * for an internal task (TaskDispatcher's kind 8 is a decompiled leftover that no app code posts).
 * There is no server time to fetch without a network sender, so it does nothing.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static void a(String tag, String[] args) {
        // Nothing to do: the stand-in producer keeps records locally and uses the device clock.
    }
}
