/*
 * Error handler in the form of a Kotlin one-argument function: given a Throwable, it cancels the
 * upload task it was built with and returns Unit.
 */
package com.evdator.english.applet.core;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Cancels the running upload task; any failure while cancelling is swallowed.
public final class CancelTaskOnError implements Function1<Object, Object> {
    final OSSAsyncTask<PutObjectResult> task;

    public CancelTaskOnError(OSSAsyncTask task) {
        this.task = task;
    }

    @Override
    public final Object invoke(Object argument) {
        Throwable cause = (Throwable) argument;
        OSSAsyncTask<PutObjectResult> uploadTask = this.task;
        try {
            uploadTask.cancel();
        } catch (Throwable error) {
            kotlin.ResultKt.createFailure(error);
        }
        // Returning Unit lets Kotlin callers treat this object as a (Throwable) -> Unit handler.
        return Unit.INSTANCE;
    }
}
