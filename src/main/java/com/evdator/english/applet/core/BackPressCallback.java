/*
 * Back-press callback, enabled from construction by super(true), that routes each back press to
 * the activity's finishByUser instead of the default back handling.
 */
package com.evdator.english.applet.core;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    final BaseActivity activity;

    public BackPressCallback(BaseActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.finishByUser();
    }
}
