// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's TokenRet, written for this build; it
// is not Aliyun's code.
// Used by: the missing login/OneKeyLogin (handleResult parses the listener's JSON with fromJson).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One result as delivered to the listeners: {"code":..,"msg":..,"token":..,"vendorName":..}. */
public class TokenRet {
    private String code;
    private String msg;
    private String token;
    private String vendorName;

    public TokenRet() {
    }

    /** Reads a listener's JSON; missing fields are null. Returns null if the text is not a JSON object. */
    public static TokenRet fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = optString(object, "code");
            ret.msg = optString(object, "msg");
            ret.token = optString(object, "token");
            ret.vendorName = optString(object, "vendorName");
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String optString(JSONObject object, String key) {
        return object.has(key) && !object.isNull(key) ? object.optString(key) : null;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getVendorName() {
        return vendorName;
    }
}
