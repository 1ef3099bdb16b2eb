/*
 * Supplies an OkHttp interceptor that logs each call's method, URL and response status.
 */
package com.obdera.dlnet;

import com.obdera.framework.utils.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's OkHttp interceptor: logs each call with its status.
 */
public class NetInterceptorFactory {

    public static Interceptor create() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // Logging happens after proceed, so the status is available; if proceed throws,
                // the exception propagates and nothing is logged.
                Logger.log("HTTP", request.method() + " " + request.url() + " -> " + response.code());
                return response;
            }
        };
    }
}
