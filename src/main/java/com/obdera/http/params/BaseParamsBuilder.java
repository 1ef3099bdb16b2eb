package com.obdera.http.params;

import java.util.WeakHashMap;

/**
 * Base of the per-feature request-parameter builders. Each builder overrides the forms it uses;
 * the others hand back an empty map or the map they were given.
 */
public class BaseParamsBuilder {

    public WeakHashMap<String, Object> buildParams(int requestCode, String... values) {
        return new WeakHashMap<>();
    }

    public WeakHashMap<String, String> fillQueryParams(String key, WeakHashMap<String, String> params) {
        return params;
    }

    public WeakHashMap<String, Object> fillRequestParams(String key, WeakHashMap<String, Object> params) {
        return params;
    }

    public WeakHashMap<String, Object> createRequestParams(String key, String... params) {
        return new WeakHashMap<>();
    }
}
