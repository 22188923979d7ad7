// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's TokenResultListener, written for this
// build from the app's calls; it is not Aliyun's code.
// Used by: login/LoginTokenListener.java (implements it; set by the missing login/OneKeyLogin).
package com.mobile.auth.gatewayauth;

/**
 * Told the outcome of {@link PhoneNumberAuthHelper#checkEnvAvailable(int)} and
 * {@link PhoneNumberAuthHelper#getLoginToken(android.content.Context, int)}. Each argument is a
 * JSON result that {@link com.mobile.auth.gatewayauth.model.TokenRet#fromJson(String)} reads; its
 * code is one of {@link ResultCode}.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
