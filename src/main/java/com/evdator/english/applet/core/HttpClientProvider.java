package com.evdator.english.applet.core;

import com.evdator.english.applet.net.QuizClient;
import com.evdator.english.applet.net.RequestClient;
import com.evdator.english.applet.net.RequestInterceptor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import function.ValueFactory;
import runtime.UnitValue;

// Creates the HTTP client or service selected by kind.
public final class HttpClientProvider implements ValueFactory {
    public final int kind;

    public HttpClientProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Each call builds a new instance; kinds 5, 7 and 10 return something other than an HTTP
     * client.
     */
    @Override
    public final Object create() {
        switch (this.kind) {
            case 0: {
                // Kinds 0, 3, 8, 9 and the default start from a bare builder, so nothing
                // RequestClient's builder sets up applies to them.
                okhttp3.x_2 builder = new okhttp3.x_2();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(30L, unit);
                builder.c(0L, unit);
                return new okhttp3.y_2(builder);
            }
            case 1: {
                return new okhttp3.y_2();
            }
            case 2: {
                RequestClient.INSTANCE.getClass();
                // Kinds 2 and 4 are configured identically but still yield separate clients.
                okhttp3.x_2 builder = RequestClient.newClientBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(10L, unit);
                builder.c(10L, unit);
                return new okhttp3.y_2(builder);
            }
            case 3: {
                okhttp3.x_2 builder = new okhttp3.x_2();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(5L, unit);
                builder.c(5L, unit);
                return new okhttp3.y_2(builder);
            }
            case 4: {
                RequestClient.INSTANCE.getClass();
                okhttp3.x_2 builder = RequestClient.newClientBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(10L, unit);
                builder.c(10L, unit);
                return new okhttp3.y_2(builder);
            }
            case 5: {
                // Returns Unit, not a client; callers must not cast it.
                return UnitValue.INSTANCE;
            }
            case 6: {
                RequestClient.INSTANCE.getClass();
                okhttp3.x_2 builder = RequestClient.newClientBuilder();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // These three settings are in milliseconds, 3000 ms each, unlike the second-based
                // kinds.
                builder.b(3000L, unit);
                builder.c(3000L, unit);
                builder.d(3000L, unit);
                RequestInterceptor requestInterceptor = new RequestInterceptor(0);
                builder.c.add(requestInterceptor);
                return new okhttp3.y_2(builder);
            }
            case 7: {
                return QuizClient.createService();
            }
            case 8: {
                okhttp3.x_2 builder = new okhttp3.x_2();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(60L, unit);
                builder.c(60L, unit);
                builder.d(60L, unit);
                RequestClient.INSTANCE.getClass();
                // Kinds 8 and 9 are the only bare-builder clients that add the certificate pinner.
                builder.a(RequestClient.buildCertificatePinner());
                RequestInterceptor requestInterceptor = new RequestInterceptor(1);
                ArrayList interceptors = builder.c;
                // Interceptors run in the order added: kind 1, then kind 2.
                interceptors.add(requestInterceptor);
                interceptors.add(new RequestInterceptor(2));
                return new okhttp3.y_2(builder);
            }
            case 9: {
                okhttp3.x_2 builder = new okhttp3.x_2();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(5L, unit);
                builder.c(5L, unit);
                builder.d(5L, unit);
                RequestClient.INSTANCE.getClass();
                builder.a(RequestClient.buildCertificatePinner());
                return new okhttp3.y_2(builder);
            }
            case 10: {
                return RequestClient.createApiService();
            }
            default: {
                okhttp3.x_2 builder = new okhttp3.x_2();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.b(10L, unit);
                builder.c(15L, unit);
                return new okhttp3.y_2(builder);
            }
        }
    }
}
