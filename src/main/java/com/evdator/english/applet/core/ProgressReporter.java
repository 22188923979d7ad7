package com.evdator.english.applet.core;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import function.UnaryFunction;

public final class ProgressReporter implements OSSProgressCallback {
    final UnaryFunction onProgress;

    public ProgressReporter(UnaryFunction onProgress) {
        this.onProgress = onProgress;
    }

    // Reports the upload progress as a percentage clamped to 0..100.
    @Override
    public final void onProgress(Object request, long currentSize, long totalSize) {
        PutObjectRequest putObjectRequest = (PutObjectRequest) request;
        // Skipped when the total is unknown or zero, which also avoids dividing by zero.
        if (totalSize > 0) {
            // Multiplying in long before dividing keeps large sizes exact, e.g. 512 of 2048 bytes
            // gives 25.
            this.onProgress.invoke(com.bumptech.glide.d_2.k((int) ((currentSize * 100) / totalSize), 0, 100));
        }
    }
}
