/*
 * One click listener class serves five LoginActivity buttons: the index given at construction
 * picks which LoginActivity static handler receives the activity and the clicked view.
 */
package com.evdator.english.applet.login;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int index;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int index) {
        this.index = index;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Indexes 0 to 3 map to fixed handlers; every other index, negative ones included, goes to
        // bindViews$lambda$3.
        switch (this.index) {
            case 0:
                LoginActivity.bindViews$lambda$2(this.activity, view);
                return;
            case 1:
                LoginActivity.onOneKeyLoginClick$lambda$6(this.activity, view);
                return;
            case 2:
                LoginActivity.bindViews$lambda$5(this.activity, view);
                return;
            case 3:
                LoginActivity.bindViews$lambda$4(this.activity, view);
                return;
            default:
                LoginActivity.bindViews$lambda$3(this.activity, view);
                return;
        }
    }
}
