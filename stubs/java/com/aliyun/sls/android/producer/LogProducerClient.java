// Stand-in for the Aliyun Log Service (SLS) Android producer client, written for this build from the
// app's calls; it is not Aliyun's code. It sends nothing: each record is appended as one JSON line to
// a local file (the config's persistent file path) and the outcome goes to the callback.
// Used by: core/EventLogger2.kt (sendLog: constructor, addLog, destroyLogProducer).
package com.aliyun.sls.android.producer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Takes records and writes them, in order, on its own background thread. Each line looks like
 * {"__time__":1700000000,"__topic__":"PAGE-INFO","__source__":"...","__tag__:k":"v",...,"field":"value"}.
 * When the file would grow past the configured max size it is rotated to path.1, path.2, ...
 * keeping at most the configured file count.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final ExecutorService writer;
    private volatile boolean destroyed;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        this.config = config;
        this.callback = callback;
        final String threadName = "sls-local-" + config.topic();
        this.writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Queues the record. LOG_PRODUCER_OK means it was accepted; whether it reached the file is told
     * to the callback. A null record or a destroyed client gives LOG_PRODUCER_INVALID.
     */
    public LogProducerResult addLog(Log log) {
        if (log == null || destroyed) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        final String line;
        try {
            line = toLine(log);
        } catch (JSONException e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        try {
            writer.execute(() -> write(line));
        } catch (RejectedExecutionException e) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** Stops taking records; records already queued are still written. */
    public void destroyLogProducer() {
        destroyed = true;
        writer.shutdown();
    }

    private String toLine(Log log) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("__time__", log.logTime());
        json.put("__topic__", config.topic());
        json.put("__source__", config.source());
        for (Map.Entry<String, String> tag : config.tagsSnapshot().entrySet()) {
            json.put("__tag__:" + tag.getKey(), tag.getValue());
        }
        for (Map.Entry<String, String> field : log.contents().entrySet()) {
            json.put(field.getKey(), field.getValue());
        }
        return json.toString() + "\n";
    }

    private void write(String line) {
        byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
        File file = config.logFile();
        int code;
        String error = "";
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create " + dir);
            }
            long maxSize = config.maxFileSize();
            if (maxSize > 0 && file.length() > 0 && file.length() + bytes.length > maxSize) {
                rotate(file, config.maxFileCount());
            }
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(bytes);
                out.flush();
                if (config.forceFlush()) {
                    out.getFD().sync();
                }
            }
            code = LogProducerResult.LOG_PRODUCER_OK.code();
        } catch (IOException | RuntimeException e) {
            code = LogProducerResult.LOG_PRODUCER_WRITE_ERROR.code();
            error = String.valueOf(e.getMessage());
        }
        LogProducerCallback cb = callback;
        if (cb != null) {
            try {
                cb.onCall(code, "", error, bytes.length, bytes.length);
            } catch (RuntimeException ignored) {
                // A failing callback must not stop later records from being written.
            }
        }
    }

    /** path.(n-1) is dropped, path.k becomes path.(k+1), path becomes path.1; with n == 1 path is dropped. */
    private static void rotate(File file, int maxFileCount) throws IOException {
        if (maxFileCount <= 1) {
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot delete " + file);
            }
            return;
        }
        File oldest = new File(file.getPath() + "." + (maxFileCount - 1));
        if (oldest.exists() && !oldest.delete()) {
            throw new IOException("cannot delete " + oldest);
        }
        for (int i = maxFileCount - 2; i >= 1; i--) {
            File from = new File(file.getPath() + "." + i);
            if (from.exists() && !from.renameTo(new File(file.getPath() + "." + (i + 1)))) {
                throw new IOException("cannot rename " + from);
            }
        }
        if (!file.renameTo(new File(file.getPath() + ".1"))) {
            throw new IOException("cannot rename " + file);
        }
    }
}
