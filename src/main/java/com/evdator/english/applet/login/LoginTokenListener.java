package com.evdator.english.applet.login;

import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * Neither result is handled here. Each is posted through postOnUi with the string unchanged, using
 * index 0 for success and 1 for failure.
 */
public final class LoginTokenListener implements TokenResultListener {
    final OneKeyLogin manager;

    public LoginTokenListener(OneKeyLogin oneKeyLogin) {
        this.manager = oneKeyLogin;
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public final void onTokenFailed(String msg) {
        OneKeyLogin oneKeyLogin = this.manager;
        OneKeyLogin.postOnUi(oneKeyLogin, new LoginResultAction(oneKeyLogin, msg, 1));
    }

    @Override // com.mobile.auth.gatewayauth.TokenResultListener
    public final void onTokenSuccess(String token) {
        OneKeyLogin oneKeyLogin = this.manager;
        OneKeyLogin.postOnUi(oneKeyLogin, new LoginResultAction(oneKeyLogin, token, 0));
    }
}
