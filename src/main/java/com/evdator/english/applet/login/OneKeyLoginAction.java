/*
 * Defers one of three OneKeyLoginManager follow-ups as a Kotlin function: show the SMS form,
 * restart at MainActivity, or launch the auth page. The index is fixed at construction.
 */
package com.evdator.english.applet.login;

import com.tortator.applet.MainActivity;

import android.content.Intent;

public final class OneKeyLoginAction implements kotlin.jvm.functions.Function0<Object> {
    public final int index;
    public final OneKeyLoginManager owner;

    public OneKeyLoginAction(OneKeyLoginManager oneKeyLogin, int index) {
        this.index = index;
        this.owner = oneKeyLogin;
    }

    /**
     * This constructor always selects index 2, so invoke launches the auth page.
     */
    public OneKeyLoginAction(String vendor, OneKeyLoginManager oneKeyLogin) {
        this.index = 2;
        this.owner = oneKeyLogin;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                OneKeyLoginManager.getActivity(this.owner).showSmsForm();
                return kotlin.Unit.INSTANCE;
            case 1:
                LoginActivity activity = OneKeyLoginManager.getActivity(this.owner);
                Intent intent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and clears
                // the existing activities, so back cannot return to login; finish also closes the
                // login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                return kotlin.Unit.INSTANCE;
            default:
                this.owner.launchAuthPage();
                return kotlin.Unit.INSTANCE;
        }
    }
}
