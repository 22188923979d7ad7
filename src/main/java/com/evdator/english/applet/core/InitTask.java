/*
 * Background task chosen by kind: kind 0 requests a credential from CredentialProvider and drops
 * any failure, and every other kind calls UniToastHelper.dismiss.
 */
package com.evdator.english.applet.core;

public final class InitTask implements Runnable {
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    CredentialProvider.INSTANCE.getCredential(true, false);
                } catch (Throwable error) {
                    // The failure is wrapped and discarded, so the task never throws to whatever
                    // runs it.
                    kotlin.ResultKt.createFailure(error);
                }
                return;
            default:
                UniToastHelper.INSTANCE.getClass();
                UniToastHelper.dismiss();
                return;
        }
    }
}
