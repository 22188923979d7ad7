/*
 * OSS upload progress callback that turns byte counts into a whole percentage and passes it to the
 * given function.
 */
package com.evdator.english.applet.core;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import kotlin.jvm.functions.Function1;

public final class ProgressReporter implements OSSProgressCallback<PutObjectRequest> {
    final Function1<Integer, ?> onProgress;

    public ProgressReporter(Function1<Integer, ?> onProgress) {
        this.onProgress = onProgress;
    }

    // Reports the upload progress as a percentage clamped to 0..100.
    @Override
    public final void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        PutObjectRequest putObjectRequest = request;
        // A total of 0 or less reports nothing, which avoids division by zero; otherwise 512 of
        // 2048 bytes gives 51200 / 2048 = 25.
        if (totalSize > 0) {
            this.onProgress.invoke(Math.max(0, Math.min(100, (int) ((currentSize * 100) / totalSize))));
        }
    }
}
