// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's PreLoginResultListener, written for
// this build from the app's calls; it is not Aliyun's code.
// Used by: login/PreLoginListener.java (implements it; passed by the missing login/OneKeyLogin).
package com.mobile.auth.gatewayauth;

/** Told the outcome of {@link PhoneNumberAuthHelper#accelerateLoginPage(int, PreLoginResultListener)}. */
public interface PreLoginResultListener {
    /** @param vendor the carrier name, as {@link PhoneNumberAuthHelper#getCurrentCarrierName()} */
    void onTokenSuccess(String vendor);

    /**
     * @param vendor the carrier name, as {@link PhoneNumberAuthHelper#getCurrentCarrierName()}
     * @param ret    the {@link ResultCode} of the failure
     */
    void onTokenFailed(String vendor, String ret);
}
