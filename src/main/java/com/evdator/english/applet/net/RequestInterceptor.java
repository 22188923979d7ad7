/*
 * OkHttp interceptor whose behaviour is chosen by the integer kind fixed at construction. Kind 0
 * adds the stored user id as a header. Kind 1 lets a request through only after privacy consent.
 * Any other kind adds a token header, adds a time parameter to GET URLs, logs the outgoing
 * request, and logs IOException failures before rethrowing them. Login data is read from
 * LoginStorage on each intercept call, not cached.
 */
package com.evdator.english.applet.net;

import com.evdator.english.applet.core.PrivacyConsent;
import com.evdator.english.applet.core.SlsLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Pair;

import login.LoginInfo;
import login.LoginStorage;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {
    // 0: user id header, 1: privacy consent gate, other: token header + request logging
    public final int kind;

    /**
     * The kind cannot change after construction, and every value other than 0 and 1 takes the
     * default branch.
     */
    public RequestInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        switch (kind) {
            case 0:
                Request.Builder userRequestBuilder = chain.request().newBuilder();
                String userId = LoginStorage.loadLoginInfo().getId();
                // A null id is sent as an empty header value, so the header is never left out.
                userRequestBuilder.header("X-User-Id", userId == null ? "" : userId);
                Request request = userRequestBuilder.build();
                return chain.proceed(request);
            case 1:
                if (PrivacyConsent.isAgreed()) {
                    return chain.proceed(chain.request());
                }
                // Without consent chain.proceed is never called, so the request never reaches
                // later interceptors and the caller gets this exception.
                throw new RequestClient.ConsentBlockedException();
            default:
                Request originalRequest = chain.request();
                Request.Builder tokenRequestBuilder = originalRequest.newBuilder();
                LoginInfo loginInfo = LoginStorage.loadLoginInfo();
                String token = loginInfo.getToken();
                // The value falls back from token to id to an empty string. With token null and id
                // "42" the header is token: 42, and with both null it is empty.
                if (token == null) {
                    token = loginInfo.getId();
                    if (token == null) {
                        token = "";
                    }
                }
                tokenRequestBuilder.header("token", token);
                // GET requests get a timestamp query parameter
                if ("GET".equals(originalRequest.method())) {
                    // Rebuilding from the original URL keeps its query and appends rt with the
                    // current epoch milliseconds. Other methods keep their URL unchanged.
                    HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
                    urlBuilder.addQueryParameter("rt", String.valueOf(System.currentTimeMillis()));
                    tokenRequestBuilder.url(urlBuilder.build());
                }
                Request newRequest = tokenRequestBuilder.build();
                // Taken from the rebuilt request, so the logged URL includes rt; both values are
                // reused by the failure log.
                HttpUrl url = newRequest.url();
                String method = newRequest.method();
                ArrayList<Pair> sendParams = new ArrayList<>();
                sendParams.add(new Pair<>("message", "发送接口请求"));
                sendParams.add(new Pair<>("url", RequestClient.buildLogUrl(url)));
                sendParams.add(new Pair<>("method", method));
                // The map from buildRequestLogParams is turned into pairs that go after message,
                // url and method.
                Pair[] extraParams = (Pair[]) kotlin.collections.MapsKt.toList(RequestClient.buildRequestLogParams(newRequest)).toArray(new Pair[0]);
                Collections.addAll(sendParams, extraParams);
                SlsLogger.logInfo(sendParams.toArray(new Pair[0]));
                try {
                    return chain.proceed(newRequest);
                } catch (Exception e) {
                    // Only IOExceptions are logged; anything else is rethrown without an error
                    // log.
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                    ArrayList<Pair> errorParams = new ArrayList<>();
                    errorParams.add(new Pair<>("message", "接口请求失败"));
                    errorParams.add(new Pair<>("url", RequestClient.buildLogUrl(url)));
                    errorParams.add(new Pair<>("method", method));
                    errorParams.add(new Pair<>("errorName", e.getClass().getSimpleName()));
                    String message = e.getMessage();
                    // A null message is logged as an empty string after masking.
                    errorParams.add(new Pair<>("errorMsg", SlsLogger.maskSensitive(message != null ? message : "")));
                    Pair[] failedExtraParams = (Pair[]) kotlin.collections.MapsKt.toList(RequestClient.buildRequestLogParams(newRequest)).toArray(new Pair[0]);
                    Collections.addAll(errorParams, failedExtraParams);
                    SlsLogger.logError(errorParams.toArray(new Pair[0]));
                    throw e;
                }
        }
    }
}
