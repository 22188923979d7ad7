// Stand-in for the Aliyun Log Service (SLS) Android producer's log record, written for this build
// from the app's calls; it is not Aliyun's code.
// Used by: core/EventLogger2.kt (sendLog builds one per entry).
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log record: a time in seconds and key/value contents in insertion order. */
public class Log {
    private long logTime = System.currentTimeMillis() / 1000;
    private final Map<String, String> contents = new LinkedHashMap<>();

    public Log() {
    }

    /** Record time in seconds since the epoch. */
    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    /** Adds or replaces one field; a null key is ignored and a null value is stored as "". */
    public void putContent(String key, String value) {
        if (key == null) {
            return;
        }
        contents.put(key, value == null ? "" : value);
    }

    long logTime() {
        return logTime;
    }

    Map<String, String> contents() {
        return contents;
    }
}
