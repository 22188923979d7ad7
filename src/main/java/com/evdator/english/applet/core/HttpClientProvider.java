/*
 * Builds one network object chosen by kind, as a Kotlin no-argument function so it can serve as a
 * lazy initializer; RemoteSwitch, for example, wraps kind 3 in a lazy delegate. Most kinds return
 * a configured OkHttpClient, some starting from RequestClient's builder or adding certificate
 * pinning and RequestInterceptor instances. Kinds 7 and 10 return services from QuizClient and
 * RequestClient, and kind 5 returns Unit. Because the result type is Object, each caller must cast
 * it to what its kind produces.
 */
package com.evdator.english.applet.core;

import com.evdator.english.applet.net.QuizClient;
import com.evdator.english.applet.net.RequestClient;
import com.evdator.english.applet.net.RequestInterceptor;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

// Creates the HTTP client or service selected by kind.
public final class HttpClientProvider implements Function0<Object> {
    /**
     * Selects the branch in invoke; any value outside 0 to 10 falls through to the default client.
     */
    public final int kind;

    public HttpClientProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(30L, unit);
                // A read timeout of 0 disables OkHttp's read timeout, so only the 30 second
                // connect limit applies to this client.
                builder.readTimeout(0L, unit);
                return builder.build();
            }
            case 1: {
                // Plain client with OkHttp's default timeouts and no interceptors.
                return new OkHttpClient();
            }
            case 2: {
                RequestClient.INSTANCE.getClass();
                // Kinds 2 and 4 build the same client: RequestClient's builder with 10 second
                // connect and read timeouts.
                OkHttpClient.Builder builder = RequestClient.newClientBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(10L, unit);
                builder.readTimeout(10L, unit);
                return builder.build();
            }
            case 3: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(5L, unit);
                builder.readTimeout(5L, unit);
                return builder.build();
            }
            case 4: {
                RequestClient.INSTANCE.getClass();
                OkHttpClient.Builder builder = RequestClient.newClientBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(10L, unit);
                builder.readTimeout(10L, unit);
                return builder.build();
            }
            case 5: {
                return Unit.INSTANCE;
            }
            case 6: {
                RequestClient.INSTANCE.getClass();
                OkHttpClient.Builder builder = RequestClient.newClientBuilder();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                builder.connectTimeout(3000L, unit);
                builder.readTimeout(3000L, unit);
                builder.writeTimeout(3000L, unit);
                // Short 3 second limits on connect, read and write, plus RequestInterceptor(0)
                // added as an application interceptor.
                RequestInterceptor requestInterceptor = new RequestInterceptor(0);
                builder.interceptors().add(requestInterceptor);
                return builder.build();
            }
            case 7: {
                return QuizClient.createService();
            }
            case 8: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(60L, unit);
                builder.readTimeout(60L, unit);
                builder.writeTimeout(60L, unit);
                RequestClient.INSTANCE.getClass();
                // Pinning from RequestClient makes connections fail when the server certificates
                // do not match the pins.
                builder.certificatePinner(RequestClient.buildCertificatePinner());
                RequestInterceptor requestInterceptor = new RequestInterceptor(1);
                java.util.List<okhttp3.Interceptor> interceptors = builder.interceptors();
                interceptors.add(requestInterceptor);
                // OkHttp runs application interceptors in list order, so RequestInterceptor(1)
                // sees each request before RequestInterceptor(2).
                interceptors.add(new RequestInterceptor(2));
                return builder.build();
            }
            case 9: {
                // Same pinning as kind 8 but with 5 second limits and no interceptors.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(5L, unit);
                builder.readTimeout(5L, unit);
                builder.writeTimeout(5L, unit);
                RequestClient.INSTANCE.getClass();
                builder.certificatePinner(RequestClient.buildCertificatePinner());
                return builder.build();
            }
            case 10: {
                return RequestClient.createApiService();
            }
            // Fallback for unknown kinds: 10 second connect and 15 second read timeouts.
            default: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(10L, unit);
                builder.readTimeout(15L, unit);
                return builder.build();
            }
        }
    }
}
