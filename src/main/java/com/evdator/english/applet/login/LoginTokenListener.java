/*
 * Receives the one-key login token result from the gateway auth SDK and passes it to
 * OneKeyLoginManager.postOnUi wrapped in a LoginResultAction, so handleResult runs later rather
 * than inside the SDK callback.
 */
package com.evdator.english.applet.login;

import com.mobile.auth.gatewayauth.TokenResultListener;

public final class LoginTokenListener implements TokenResultListener {
    final OneKeyLoginManager manager;

    public LoginTokenListener(OneKeyLoginManager oneKeyLogin) {
        this.manager = oneKeyLogin;
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public final void onTokenFailed(String msg) {
        OneKeyLoginManager oneKeyLogin = this.manager;
        // Index 1 marks the result as failed, so handleResult receives false along with the
        // failure message.
        OneKeyLoginManager.postOnUi(oneKeyLogin, new LoginResultAction(oneKeyLogin, msg, 1));
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public final void onTokenSuccess(String token) {
        OneKeyLoginManager oneKeyLogin = this.manager;
        OneKeyLoginManager.postOnUi(oneKeyLogin, new LoginResultAction(oneKeyLogin, token, 0));
    }
}
