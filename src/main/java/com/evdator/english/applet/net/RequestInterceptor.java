package com.evdator.english.applet.net;

import a2.f_2;

import com.evdator.english.applet.core.PrivacyConsent;
import com.evdator.english.applet.core.SlsLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Pair;
import kotlin.text.n_2;

import login.LoginInfo;
import login.LoginStorage;

import okhttp3.A_2;
import okhttp3.G;
import okhttp3.q_2;
import okhttp3.r_2;
import okhttp3.s_2;
import okhttp3.t_2;
import okhttp3.z_2;

/**
 * One interceptor type serves three request stages, picked by kind at construction.
 */
public final class RequestInterceptor implements t_2 {
    // 0: user id header, 1: privacy consent gate, other: token header + request logging
    public final int kind;

    public RequestInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final G intercept(s_2 chain) {
        switch (kind) {
            case 0:
                f_2 userChain = (f_2) chain;
                z_2 userRequestBuilder = userChain.e.a();
                String userId = LoginStorage.loadLoginInfo().getId();
                // A missing user id is still sent, as an empty header value.
                userRequestBuilder.d("X-User-Id", userId == null ? "" : userId);
                A_2 request = userRequestBuilder.a();
                request.a.b();
                return userChain.b(request);
            case 1:
                // Without consent the chain is never called, so callers get
                // ConsentBlockedException instead of a response.
                if (PrivacyConsent.isAgreed()) {
                    f_2 consentChain = (f_2) chain;
                    return consentChain.b(consentChain.e);
                }
                throw new RequestClient.ConsentBlockedException();
            default:
                f_2 tokenChain = (f_2) chain;
                A_2 originalRequest = tokenChain.e;
                z_2 tokenRequestBuilder = originalRequest.a();
                LoginInfo loginInfo = LoginStorage.loadLoginInfo();
                String token = loginInfo.getToken();
                // Falls back to the user id and then to an empty string, so the "token" header is
                // always set.
                if (token == null) {
                    token = loginInfo.getId();
                    if (token == null) {
                        token = "";
                    }
                }
                tokenRequestBuilder.d("token", token);
                // GET requests get a timestamp query parameter
                if (n_2.X(originalRequest.b, "GET")) {
                    q_2 urlBuilder = originalRequest.a.f();
                    // The URL is rebuilt from the original and replaces the builder's URL, so the
                    // sent and logged request carry rt.
                    urlBuilder.a("rt", String.valueOf(System.currentTimeMillis()));
                    tokenRequestBuilder.a = urlBuilder.b();
                }
                A_2 newRequest = tokenRequestBuilder.a();
                r_2 url = newRequest.a;
                url.b();
                url.h();
                String method = newRequest.b;
                // Logged before sending, so a request is recorded even when the call then fails.
                ArrayList<Pair> sendParams = new ArrayList<>();
                sendParams.add(new Pair<>("message", "发送接口请求"));
                sendParams.add(new Pair<>("url", RequestClient.buildLogUrl(url)));
                sendParams.add(new Pair<>("method", method));
                Pair[] extraParams = (Pair[]) kotlin.collections.t_2.d0(RequestClient.buildRequestLogParams(newRequest)).toArray(new Pair[0]);
                Collections.addAll(sendParams, extraParams);
                SlsLogger.logInfo(sendParams.toArray(new Pair[0]));
                try {
                    return tokenChain.b(newRequest);
                } catch (Exception e) {
                    // Only IOException gets a failure log entry; every exception, logged or not,
                    // is rethrown unchanged.
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    ArrayList<Pair> errorParams = new ArrayList<>();
                    errorParams.add(new Pair<>("message", "接口请求失败"));
                    errorParams.add(new Pair<>("url", RequestClient.buildLogUrl(url)));
                    errorParams.add(new Pair<>("method", method));
                    errorParams.add(new Pair<>("errorName", e.getClass().getSimpleName()));
                    String message = e.getMessage();
                    // The message is masked before logging; a null message is logged as an empty
                    // string.
                    errorParams.add(new Pair<>("errorMsg", SlsLogger.maskSensitive(message != null ? message : "")));
                    Pair[] failedExtraParams = (Pair[]) kotlin.collections.t_2.d0(RequestClient.buildRequestLogParams(newRequest)).toArray(new Pair[0]);
                    Collections.addAll(errorParams, failedExtraParams);
                    SlsLogger.logError(errorParams.toArray(new Pair[0]));
                    throw e;
                }
        }
    }
}
