// Stand-in for the Aliyun number-auth (one-key sign-in) SDK's PhoneNumberAuthHelper, written for
// this build from the app's calls; it is not Aliyun's code. It cannot reach a carrier, so it never
// yields a token: the environment check, pre-fetch and token calls report failures with ResultCode
// codes, and the app falls back to SMS sign-in.
// Used by: login/OneKeyLoginClickListener.java (quitLoginPage), login/PnsViewDelegate.kt (currentCarrierName), missing login/OneKeyLogin (rest).
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach the listeners on the main thread, always after the call has returned. Each result is
 * the JSON that {@link com.mobile.auth.gatewayauth.model.TokenRet#fromJson(String)} reads.
 *
 * <ul>
 * <li>{@link #checkEnvAvailable(int)}: onTokenFailed with {@link ResultCode#CODE_ERROR_NO_SIM_FAIL} when
 * no SIM is ready, {@link ResultCode#CODE_ERROR_NO_MOBILE_NETWORK_FAIL} in airplane mode or with
 * mobile data off, otherwise {@link ResultCode#CODE_ERROR_ENV_CHECK_FAIL} (no carrier channel).</li>
 * <li>{@link #accelerateLoginPage(int, PreLoginResultListener)}: onTokenFailed(carrier, code) with the
 * same SIM/network codes, otherwise {@link ResultCode#CODE_ERROR_PRE_LOGIN_FAIL}.</li>
 * <li>{@link #getLoginToken(Context, int)}: with an Activity context and a layout registered through
 * {@link #addAuthRegisterXmlConfig(AuthRegisterXmlConfig)}, shows a page holding that layout, calls the
 * delegate's onViewCreated with it and reports {@link ResultCode#CODE_START_AUTHPAGE_SUCCESS} to
 * onTokenSuccess. No token follows; the back key reports {@link ResultCode#CODE_ERROR_USER_CANCEL} to
 * onTokenFailed, and {@link #quitLoginPage()} closes it silently. Without an Activity or a layout it
 * reports {@link ResultCode#CODE_ERROR_START_AUTHPAGE_FAIL} to onTokenFailed.</li>
 * </ul>
 */
public class PhoneNumberAuthHelper {
    /** checkEnvAvailable type for number verification. */
    public static final int SERVICE_TYPE_AUTH = 1;
    /** checkEnvAvailable type for one-key sign-in. */
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TokenResultListener listener;
    private volatile String authSdkInfo;
    private volatile AuthUIConfig uiConfig;
    private volatile AuthRegisterXmlConfig xmlConfig;
    /** The shown page; touched on the main thread only. */
    private Dialog page;

    private PhoneNumberAuthHelper(Context context) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
    }

    /** The process-wide helper; the listener, if not null, replaces the current one. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            instance = new PhoneNumberAuthHelper(context);
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    /** The app's SDK secret; kept, but there is no carrier service to present it to. */
    public void setAuthSDKInfo(String info) {
        this.authSdkInfo = info;
    }

    /** Replaces the listener; null stops further results from being delivered. */
    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** Kept; the stand-in page draws only the registered custom layout, so none of it is applied. */
    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        this.xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        this.xmlConfig = null;
    }

    /** Reports through the listener; see the class comment. The type is not used. */
    public void checkEnvAvailable(int type) {
        final String code = blockedEnvCode();
        final String msg = code.equals(ResultCode.CODE_ERROR_ENV_CHECK_FAIL)
                ? "no carrier authentication channel (stand-in SDK)" : describe(code);
        final String ret = retJson(code, msg);
        mainHandler.post(() -> {
            TokenResultListener l = listener;
            if (l != null) {
                l.onTokenFailed(ret);
            }
        });
    }

    /** Reports onTokenFailed(carrier, code) to the given listener; the timeout is not used. */
    public void accelerateLoginPage(int timeoutMs, final PreLoginResultListener preLoginListener) {
        if (preLoginListener == null) {
            return;
        }
        String env = blockedEnvCode();
        final String code = env.equals(ResultCode.CODE_ERROR_ENV_CHECK_FAIL) ? ResultCode.CODE_ERROR_PRE_LOGIN_FAIL : env;
        final String vendor = getCurrentCarrierName();
        mainHandler.post(() -> preLoginListener.onTokenFailed(vendor, code));
    }

    /** Shows the stand-in auth page or reports why not; see the class comment. The timeout is not used. */
    public void getLoginToken(final Context context, int timeoutMs) {
        mainHandler.post(() -> showPage(context));
    }

    /** The stand-in page shows no loading indicator, so there is nothing to hide. */
    public void hideLoginLoading() {
    }

    /** Closes the auth page without reporting anything. */
    public void quitLoginPage() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            closePage();
        } else {
            mainHandler.post(this::closePage);
        }
    }

    /** "CMCC", "CUCC" or "CTCC" from the SIM's MCC+MNC, otherwise "Unknown". */
    public String getCurrentCarrierName() {
        String operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operator = tm.getSimOperator();
            }
        } catch (RuntimeException ignored) {
            // treated as unknown
        }
        if (operator == null) {
            return "Unknown";
        }
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008": case "46013":
                return "CMCC";
            case "46001": case "46006": case "46009": case "46010":
                return "CUCC";
            case "46003": case "46005": case "46011": case "46012":
                return "CTCC";
            default:
                return "Unknown";
        }
    }

    // ---- page ----

    private void showPage(Context context) {
        closePage();
        Activity activity = findActivity(context);
        AuthRegisterXmlConfig xml = xmlConfig;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            report(false, retJson(ResultCode.CODE_ERROR_START_AUTHPAGE_FAIL, "no live Activity to show the auth page in"));
            return;
        }
        if (xml == null || xml.layoutId() == 0) {
            report(false, retJson(ResultCode.CODE_ERROR_START_AUTHPAGE_FAIL,
                    "the stand-in page draws only a layout registered with addAuthRegisterXmlConfig"));
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        FrameLayout container = new FrameLayout(activity);
        View custom = LayoutInflater.from(activity).inflate(xml.layoutId(), container, false);
        container.addView(custom);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setOnCancelListener(d -> {
            if (page == d) {
                page = null;
                report(false, retJson(ResultCode.CODE_ERROR_USER_CANCEL, "user left the auth page"));
            }
        });
        AbstractPnsViewDelegate delegate = xml.delegate();
        if (delegate != null) {
            delegate.performViewCreated(custom);
        }
        page = dialog;
        dialog.show();
        report(true, retJson(ResultCode.CODE_START_AUTHPAGE_SUCCESS, "auth page shown"));
    }

    private void closePage() {
        Dialog shown = page;
        page = null;
        if (shown != null) {
            shown.setOnCancelListener(null);
            if (shown.isShowing()) {
                try {
                    shown.dismiss();
                } catch (RuntimeException ignored) {
                    // the window may already be gone with its Activity
                }
            }
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    // ---- environment ----

    /** The code for what blocks one-key sign-in; ENV_CHECK_FAIL when nothing local does. */
    private String blockedEnvCode() {
        TelephonyManager tm;
        try {
            tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (RuntimeException e) {
            tm = null;
        }
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return ResultCode.CODE_ERROR_NO_SIM_FAIL;
        }
        if (Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            return ResultCode.CODE_ERROR_NO_MOBILE_NETWORK_FAIL;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                if (!tm.isDataEnabled()) {
                    return ResultCode.CODE_ERROR_NO_MOBILE_NETWORK_FAIL;
                }
            } catch (RuntimeException ignored) {
                // without the permission to ask, mobile data is not judged
            }
        }
        return ResultCode.CODE_ERROR_ENV_CHECK_FAIL;
    }

    private static String describe(String code) {
        switch (code) {
            case ResultCode.CODE_ERROR_NO_SIM_FAIL:
                return "no SIM card ready";
            case ResultCode.CODE_ERROR_NO_MOBILE_NETWORK_FAIL:
                return "mobile data is off or airplane mode is on";
            default:
                return "one-key sign-in unavailable";
        }
    }

    // ---- results ----

    private void report(boolean success, String ret) {
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        if (success) {
            l.onTokenSuccess(ret);
        } else {
            l.onTokenFailed(ret);
        }
    }

    private String retJson(String code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("vendorName", getCurrentCarrierName());
        } catch (JSONException ignored) {
            // keys and values are plain strings
        }
        return json.toString();
    }
}
