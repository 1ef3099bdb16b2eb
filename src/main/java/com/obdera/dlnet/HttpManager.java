/*
 * Builds one HTTP request at a time on a shared OkHttpClient, and hands back the response body as
 * a String. Each terminal wraps `send`, so the request is only built and sent when the returned
 * Observable is subscribed, on the subscribing thread. Builder fields are therefore read at
 * subscription time, not when the terminal is called. `getClient` creates the shared client on
 * first use and rebuilds it whenever the TIME_OUT_SECONDS option changes. `call` runs the request
 * synchronously and turns any non-2xx status into an IOException, which reaches the subscriber
 * through onError.
 */
package com.obdera.dlnet;

import com.obdera.b.config.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds one HTTP call: base URL (or domain) + url + path, the parameters and optional headers.
 * GET-style terminals (get, request, execute, getObservable) put the parameters in the query,
 * post and postObservable send them as a form body. Every terminal returns the raw response body
 * as an Observable that sends the request when subscribed.
 * Each getInstance() is a fresh builder; the OkHttp client underneath is shared.
 */
public class HttpManager {
    /**
     * Shared by every builder and by DoormanClient; it is only replaced inside the synchronized
     * `init` and `getClient`, and volatile makes each replacement visible to later readers.
     */
    private static volatile OkHttpClient client;

    private String baseUrl;
    private String url;
    private String path;
    private Map<String, ?> params;
    private String[] headerNames;
    private String[] headerValues;

    public static HttpManager getInstance() {
        return new HttpManager();
    }

    /**
     * Builds the shared client with the application's interceptors (DLCoreApplication).
     */
    public static synchronized void init(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // A fresh client has the builder's default timeouts, so any timeout applied earlier is
        // dropped here; the next `getClient` applies it again because the read timeout then
        // differs.
        client = builder.build();
    }

    /**
     * The shared client, with the timeouts of the TIME_OUT_SECONDS option once it is set.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Lazy start with no interceptors; a later `init` replaces this client along with the
            // interceptor list.
            init(new ArrayList<Interceptor>());
        }
        Object seconds = AppContext.getConfigValue("TIME_OUT_SECONDS");
        // The read timeout is in milliseconds and the option is in seconds, so 15 is compared with
        // 15000; the client is rebuilt only on a mismatch, and a missing or non-numeric option
        // leaves it untouched.
        if (seconds instanceof Number && client.readTimeoutMillis() != ((Number) seconds).intValue() * 1000) {
            int s = ((Number) seconds).intValue();
            client = client.newBuilder().connectTimeout(s, TimeUnit.SECONDS).readTimeout(s, TimeUnit.SECONDS)
                    .writeTimeout(s, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public HttpManager baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpManager setBaseUrl(String baseUrl) {
        return baseUrl(baseUrl);
    }

    public HttpManager setDomain(String domain) {
        return baseUrl(domain);
    }

    public HttpManager url(String url) {
        this.url = url;
        return this;
    }

    public HttpManager setUrl(String url) {
        return url(url);
    }

    public HttpManager path(String path) {
        this.path = path;
        return this;
    }

    public HttpManager setPath(String path) {
        return path(path);
    }

    public HttpManager params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public HttpManager setParams(Map<String, ?> params) {
        return params(params);
    }

    public HttpManager headerNames(String[] names) {
        this.headerNames = names;
        return this;
    }

    public HttpManager headerValues(String[] values) {
        this.headerValues = values;
        return this;
    }

    public HttpManager keys(String[] names) {
        return headerNames(names);
    }

    public HttpManager values(String[] values) {
        return headerValues(values);
    }

    public HttpManager build() {
        return this;
    }

    public Observable<String> get() {
        return send(false);
    }

    public Observable<String> request() {
        return send(false);
    }

    public Observable<String> execute() {
        return send(false);
    }

    public Observable<String> getObservable() {
        return send(false);
    }

    public Observable<String> post() {
        return send(true);
    }

    public Observable<String> postObservable() {
        return send(true);
    }

    /**
     * Joins the parts with single slashes; a part that is itself an absolute URL starts over.
     */
    public static String joinUrl(String... parts) {
        String result = "";
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (result.length() == 0 || part.startsWith("http://") || part.startsWith("https://")) {
                result = part;
            } else {
                String left = result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
                String right = part.startsWith("/") ? part.substring(1) : part;
                result = left + "/" + right;
            }
        }
        return result;
    }

    private Observable<String> send(final boolean post) {
        // Deferring with fromCallable means a failure in buildRequest or call is delivered as
        // onError instead of being thrown to the caller.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return HttpManager.call(buildRequest(post));
            }
        });
    }

    /**
     * The OkHttp request this builder describes (DoormanClient sends its own calls with it).
     */
    public Request buildRequest(boolean post) {
        // HttpUrl.get throws IllegalArgumentException when the joined string is not an http or
        // https URL, for example "" when nothing was set; DoormanClient catches it.
        HttpUrl httpUrl = HttpUrl.get(joinUrl(baseUrl, url, path));
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    // Null keys are dropped and null values are sent as "", and the fields follow
                    // the map's iteration order.
                    if (e.getKey() != null) {
                        form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder query = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (e.getKey() != null) {
                        // The parameters are added after any query already present in url or path,
                        // and the builder encodes them.
                        query.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
            }
            builder.url(query.build()).get();
        }
        if (headerNames != null && headerValues != null) {
            // Names and values are paired by index, and the shorter array sets the count; header()
            // replaces an earlier header with the same name.
            for (int i = 0; i < headerNames.length && i < headerValues.length; i++) {
                builder.header(headerNames[i], headerValues[i]);
            }
        }
        return builder.build();
    }

    static String call(Request request) throws IOException {
        // Try-with-resources closes the response on every path. The error message carries the
        // status code and URL, and the body is read fully into memory.
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
