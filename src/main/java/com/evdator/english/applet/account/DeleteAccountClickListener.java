/*
 * Handles clicks for DeleteAccountActivity through a selector fixed at construction: 0 finishes
 * the activity, 1 requests an SMS code, and any other value runs deletion.
 */
package com.evdator.english.applet.account;

import android.view.View;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final int selector;
    public final DeleteAccountActivity activity;
    public DeleteAccountClickListener(DeleteAccountActivity instance, int sel) {
        this.selector = sel;
        this.activity = instance;
    }
    @Override
    public void onClick(View v) {
        switch (selector) {
            case 0: activity.finish(); break;
            case 1: activity.getSmsCode(); break;
            default: activity.doDelete(); break;
        }
    }
}
