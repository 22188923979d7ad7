// Stand-in for the Aliyun Log Service (SLS) Android producer's result type, written for this build
// from the app's calls; it is not Aliyun's code, and its numeric codes are its own.
// Used by: core/EventLogger2.kt (addLog result, fromInt, LOG_PRODUCER_SEND_UNAUTHORIZED).
package com.aliyun.sls.android.producer;

/** Outcome of {@link LogProducerClient#addLog(Log)} and of each record reported to the callback. */
public enum LogProducerResult {
    /** Accepted (addLog) or written to the local file (callback). */
    LOG_PRODUCER_OK(0),
    /** The client was destroyed, or the record was null; unknown codes also map here. */
    LOG_PRODUCER_INVALID(1),
    /** The record could not be written to the local file. */
    LOG_PRODUCER_WRITE_ERROR(2),
    /** The server refused the credentials. The stand-in sends nothing, so it never reports this. */
    LOG_PRODUCER_SEND_UNAUTHORIZED(3);

    private final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    int code() {
        return code;
    }

    public boolean isLogProducerResultOk() {
        return this == LOG_PRODUCER_OK;
    }

    /** The result for a callback code; codes this stand-in does not define give LOG_PRODUCER_INVALID. */
    public static LogProducerResult fromInt(int code) {
        for (LogProducerResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return LOG_PRODUCER_INVALID;
    }
}
