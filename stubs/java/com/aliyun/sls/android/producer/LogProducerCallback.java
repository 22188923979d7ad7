// Stand-in for the Aliyun Log Service (SLS) Android producer's callback interface, written for this
// build from the app's calls; it is not Aliyun's code.
// Used by: app/adapter/CallbackAdapter.kt (implements onCall; built in core/EventLogger2.kt).
package com.aliyun.sls.android.producer;

/** Told the outcome of each record a {@link LogProducerClient} handled. */
public interface LogProducerCallback {
    /**
     * @param resultCode      a {@link LogProducerResult} code; see {@link LogProducerResult#fromInt(int)}
     * @param reqId           request id; always "" here, because the stand-in makes no request
     * @param errorMessage    "" on success, otherwise why the record was not kept
     * @param logBytes        size in bytes of the record as written
     * @param compressedBytes the same as logBytes (the stand-in does not compress)
     */
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
