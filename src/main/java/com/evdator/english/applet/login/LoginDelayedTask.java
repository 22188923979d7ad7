/*
 * A Runnable that, when run, calls one of two LoginActivity static tasks for the stored activity,
 * chosen by the index fixed at construction.
 */
package com.evdator.english.applet.login;

public final class LoginDelayedTask implements Runnable {
    public final int index;
    public final LoginActivity activity;

    public LoginDelayedTask(LoginActivity loginActivity, int index) {
        this.index = index;
        this.activity = loginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only index 0 starts the delayed login; any other value runs the finishing task.
        switch (this.index) {
            case 0:
                LoginActivity.startDelayedLogin$lambda$14(this.activity);
                return;
            default:
                LoginActivity.finishDelayedLogin$lambda$17(this.activity);
                return;
        }
    }
}
