/*
 * Receives the gateway auth SDK's pre-login result and posts the follow-up through
 * OneKeyLoginManager.postOnUi: a failure hands the code and message to a
 * PreviewOrPrefetchSupplier, and success posts the action that launches the auth page.
 */
package com.evdator.english.applet.login;

import com.evdator.english.applet.feedback.PreviewOrPrefetchSupplier;
import com.mobile.auth.gatewayauth.PreLoginResultListener;

public final class PreLoginListener implements PreLoginResultListener {
    final OneKeyLoginManager manager;

    public PreLoginListener(OneKeyLoginManager oneKeyLogin) {
        this.manager = oneKeyLogin;
    }

    @Override // com.mobile.auth.gatewayauth.PreLoginResultListener
    public final void onTokenFailed(String code, String msg) {
        OneKeyLoginManager oneKeyLogin = this.manager;
        OneKeyLoginManager.postOnUi(oneKeyLogin, new PreviewOrPrefetchSupplier(code, msg, oneKeyLogin, 1));
    }

    @Override // com.mobile.auth.gatewayauth.PreLoginResultListener
    public final void onTokenSuccess(String vendor) {
        OneKeyLoginManager oneKeyLogin = this.manager;
        // The vendor string only selects the auth-page constructor; launchAuthPage itself takes no
        // argument.
        OneKeyLoginManager.postOnUi(oneKeyLogin, new OneKeyLoginAction(vendor, oneKeyLogin));
    }
}
