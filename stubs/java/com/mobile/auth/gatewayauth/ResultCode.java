// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's result codes, written for this build;
// it is not Aliyun's code. The numbers follow the codes the app's notes and login flow rely on.
// Used by: the missing login/OneKeyLogin (handleResult); reported by this package's PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

/** Codes carried in the "code" field of a {@link com.mobile.auth.gatewayauth.model.TokenRet}. */
public final class ResultCode {
    private ResultCode() {
    }

    /** A carrier token was obtained. The stand-in never reports this: it has no carrier. */
    public static final String CODE_SUCCESS = "600000";
    /** The auth page is showing (sent to onTokenSuccess; no token yet). */
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    /** The auth page could not be shown (no Activity, or no layout registered). */
    public static final String CODE_ERROR_START_AUTHPAGE_FAIL = "600002";
    /** No usable SIM card. */
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    /** Mobile data is off or airplane mode is on. */
    public static final String CODE_ERROR_NO_MOBILE_NETWORK_FAIL = "600008";
    /** No token could be obtained from the carrier. */
    public static final String CODE_GET_TOKEN_FAIL = "600011";
    /** Pre-fetching the masked number (accelerateLoginPage) failed. */
    public static final String CODE_ERROR_PRE_LOGIN_FAIL = "600012";
    /** The environment supports one-key sign-in (sent to onTokenSuccess). Never reported by the stand-in. */
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";
    /** The environment does not support one-key sign-in. */
    public static final String CODE_ERROR_ENV_CHECK_FAIL = "600025";
    /** The user left the auth page (back key). */
    public static final String CODE_ERROR_USER_CANCEL = "700000";
    /** The user chose another way to sign in. */
    public static final String CODE_ERROR_USER_SWITCH = "700001";
}
