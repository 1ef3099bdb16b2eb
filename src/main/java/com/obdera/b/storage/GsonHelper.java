/*
 * Shares one Gson instance through a holder-class singleton. fromJson takes the class before the
 * JSON text, the reverse of Gson's own argument order, and both wrappers only delegate to that
 * shared Gson.
 */
package com.obdera.b.storage;

import com.google.gson.Gson;

/**
 * Gson 工具类
 */
public class GsonHelper {

    private Gson gson = new Gson();

    public static GsonHelper getInstance() {
        return GsonHelperHolder.instance;
    }

    public Gson getGson() {
        return gson;
    }

    public <T> T fromJson(Class<T> clazz, String json) throws Exception {
        return getInstance().getGson().fromJson(json, clazz);
    }

    public String toJson(Object src) throws Exception {
        return getInstance().getGson().toJson(src);
    }

    private static class GsonHelperHolder {
        private static final GsonHelper instance = new GsonHelper();
    }
}
