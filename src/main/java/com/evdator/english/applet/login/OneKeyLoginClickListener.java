/*
 * Handles the two buttons on the auth page: each resets the manager phase to IDLE and closes the
 * SDK login page, then posts a follow-up OneKeyLoginAction.
 */
package com.evdator.english.applet.login;

import android.view.View;

public final class OneKeyLoginClickListener implements View.OnClickListener {
    public final int index;
    public final OneKeyLoginManager owner;

    public OneKeyLoginClickListener(OneKeyLoginManager oneKeyLogin, int index) {
        this.index = index;
        this.owner = oneKeyLogin;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                OneKeyLoginManager.setPhase(this.owner, OneKeyLoginManager.Phase.IDLE);
                OneKeyLoginManager.getAuthHelper(this.owner).quitLoginPage();
                // Index 0 posts the SMS-form action; any other index posts action 1, which opens
                // MainActivity in a fresh task and finishes the login activity.
                OneKeyLoginManager.postOnUi(this.owner, new OneKeyLoginAction(this.owner, 0));
                return;
            default:
                OneKeyLoginManager.setPhase(this.owner, OneKeyLoginManager.Phase.IDLE);
                OneKeyLoginManager.getAuthHelper(this.owner).quitLoginPage();
                OneKeyLoginManager.postOnUi(this.owner, new OneKeyLoginAction(this.owner, 1));
                return;
        }
    }
}
