package com.evdator.english.applet.login;

import com.tortator.applet.MainActivity;

import android.content.Intent;

public final class OneKeyLoginAction implements L1.a_2 {
    public final int index;
    public final OneKeyLogin owner;

    public OneKeyLoginAction(OneKeyLogin oneKeyLogin, int index) {
        this.index = index;
        this.owner = oneKeyLogin;
    }

    /**
     * Always uses index 2, which relaunches the auth page. PreLoginListener posts it when
     * pre-login succeeds.
     */
    public OneKeyLoginAction(String vendor, OneKeyLogin oneKeyLogin) {
        this.index = 2;
        this.owner = oneKeyLogin;
    }

    @Override // L1.a_2
    public final Object a() {
        switch (this.index) {
            case 0:
                ((OneKeyLoginCallback) OneKeyLogin.getCallback(this.owner)).this$0.showSmsForm();
                return A1.d_2.a;
            case 1:
                OneKeyLoginCallback oneKeyLoginCallback = (OneKeyLoginCallback) OneKeyLogin.getCallback(this.owner);
                Intent intent = new Intent(oneKeyLoginCallback.this$0, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the existing task, so Back cannot
                // return here. The login activity is finished as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                oneKeyLoginCallback.this$0.startActivity(intent);
                oneKeyLoginCallback.this$0.finish();
                return A1.d_2.a;
            default:
                this.owner.launchAuthPage();
                return A1.d_2.a;
        }
    }
}
