// Stand-in for the Aliyun Log Service (SLS) Android producer's configuration, written for this build
// from the app's calls; it is not Aliyun's code. Nothing is sent: the credentials are only kept.
// Used by: core/EventLogger2.kt (sendLog builds one per topic; refreshCredentials resets the token).
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings for one {@link LogProducerClient}. The stand-in uses the topic, source, tags, the
 * persistent file path, max file size, max file count and force-flush; the other values are kept
 * only because the app sets them (there is no network sending, batching or send thread pool).
 */
public class LogProducerConfig {
    private final Context context;
    private final String endpoint;
    private final String project;
    private final String logstore;
    private volatile String accessKeyId;
    private volatile String accessKeySecret;
    private volatile String securityToken;

    private volatile String topic = "";
    private volatile String source = "";
    private final Map<String, String> tags = new LinkedHashMap<>();

    private volatile int packetLogCount;
    private volatile int packetTimeout;
    private volatile int maxBufferLimit;
    private volatile int sendThreadCount;
    private volatile int persistent;
    private volatile String persistentFilePath;
    private volatile int persistentForceFlush;
    private volatile int persistentMaxFileCount = 1;
    private volatile int persistentMaxFileSize;
    private volatile int persistentMaxLogCount;
    private volatile int dropUnauthorizedLog;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public void setTopic(String topic) {
        this.topic = topic == null ? "" : topic;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public void addTag(String key, String value) {
        if (key == null) {
            return;
        }
        synchronized (tags) {
            tags.put(key, value == null ? "" : value);
        }
    }

    public void setPacketLogCount(int packetLogCount) {
        this.packetLogCount = packetLogCount;
    }

    public void setPacketTimeout(int packetTimeout) {
        this.packetTimeout = packetTimeout;
    }

    public void setMaxBufferLimit(int maxBufferLimit) {
        this.maxBufferLimit = maxBufferLimit;
    }

    public void setSendThreadCount(int sendThreadCount) {
        this.sendThreadCount = sendThreadCount;
    }

    public void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    /** The file records are appended to; without it, files/sls/&lt;logstore&gt;.log in the app's files dir. */
    public void setPersistentFilePath(String persistentFilePath) {
        this.persistentFilePath = persistentFilePath;
    }

    /** 1 syncs the file to disk after each record. */
    public void setPersistentForceFlush(int persistentForceFlush) {
        this.persistentForceFlush = persistentForceFlush;
    }

    /** How many files (the current one plus rotated ones .1, .2, ...) are kept; at least 1. */
    public void setPersistentMaxFileCount(int persistentMaxFileCount) {
        this.persistentMaxFileCount = persistentMaxFileCount;
    }

    /** Size in bytes at which the current file is rotated; 0 or less means no limit. */
    public void setPersistentMaxFileSize(int persistentMaxFileSize) {
        this.persistentMaxFileSize = persistentMaxFileSize;
    }

    public void setPersistentMaxLogCount(int persistentMaxLogCount) {
        this.persistentMaxLogCount = persistentMaxLogCount;
    }

    public void setDropUnauthorizedLog(int dropUnauthorizedLog) {
        this.dropUnauthorizedLog = dropUnauthorizedLog;
    }

    /** Replaces the credentials; the stand-in keeps them but sends nothing. */
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    // ---- read by LogProducerClient ----

    String topic() {
        return topic;
    }

    String source() {
        return source;
    }

    Map<String, String> tagsSnapshot() {
        synchronized (tags) {
            return new LinkedHashMap<>(tags);
        }
    }

    File logFile() {
        String path = persistentFilePath;
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        String name = logstore == null || logstore.isEmpty() ? "default" : logstore;
        return new File(new File(context.getFilesDir(), "sls"), name + ".log");
    }

    boolean forceFlush() {
        return persistentForceFlush == 1;
    }

    int maxFileCount() {
        return Math.max(1, persistentMaxFileCount);
    }

    long maxFileSize() {
        return persistentMaxFileSize;
    }
}
