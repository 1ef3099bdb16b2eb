/*
 * Describes one HTTP call as a base URL (name), a path (salt) and a parameter map, built through a
 * fluent Builder. Several differently named Builder methods set each of the three fields. Nothing
 * is sent when the request is built. Each get-style or post-style method configures
 * HttpManager.getInstance() with the stored values at call time and returns its observable of the
 * response body. Because the values are applied on every call, one request object can be sent
 * repeatedly.
 */
package com.obdera.net.http.request;

import com.obdera.dlnet.HttpManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * A request of name (base URL) + salt (path) + params, made with {@link #builder()} (also
 * {@code create()}, {@code newBuilder()}). get/getObservable/build send a GET with the params in
 * the query, post/postObservable a form POST; each returns the raw body.
 */
public class HttpRequest {
    private final String name;
    private final String salt;
    private final Map<String, ?> params;

    /**
     * Package-private, so requests outside this package come only from the Builder. The map is
     * kept by reference, not copied.
     */
    HttpRequest(Builder builder) {
        this.name = builder.name;
        this.salt = builder.salt;
        this.params = builder.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder create() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Observable<String> get() {
        return manager().get();
    }

    public Observable<String> getObservable() {
        return manager().get();
    }

    public Observable<String> build() {
        return manager().get();
    }

    public Observable<String> post() {
        return manager().post();
    }

    public Observable<String> postObservable() {
        return manager().post();
    }

    /**
     * Applies all three values on each call, not at build time. A field the Builder never set is
     * passed on as null.
     */
    private HttpManager manager() {
        return HttpManager.getInstance().baseUrl(name).path(salt).params(params);
    }

    public static class Builder {
        private String name;
        private String salt;
        /**
         * Shares the same map reference with the request it builds.
         */
        private Map<String, ?> params;

        public Builder baseUrl(String name) {
            this.name = name;
            return this;
        }

        /**
         * name, setName and baseUrl set the same field. Whichever of them is called last wins.
         */
        public Builder name(String name) {
            return baseUrl(name);
        }

        public Builder setName(String name) {
            return baseUrl(name);
        }

        public Builder path(String salt) {
            this.salt = salt;
            return this;
        }

        /**
         * salt, setSalt and path all set the same field.
         */
        public Builder salt(String salt) {
            return path(salt);
        }

        public Builder setSalt(String salt) {
            return path(salt);
        }

        public Builder params(Map<String, ?> params) {
            this.params = params;
            return this;
        }

        public Builder setParams(Map<String, ?> params) {
            return params(params);
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * Same as build(). Nothing is added to the request.
         */
        public HttpRequest sign() {
            return build();
        }
    }
}
