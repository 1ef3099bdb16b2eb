/*
 * Keeps app-wide settings in one static map shared by a lazily created singleton. Callers get the
 * instance through the package-private getInstance and chain the public setters. Each setter
 * stores a value under a fixed string key and returns the same instance. Callers then call
 * markConfigReady, and package code reads values back with getOption. The constructor seeds
 * CONFIG_READY as false and RETRY_TIMES as 3, so those keys exist before any setter runs.
 */
package com.obdera.b.config;

import android.text.TextUtils;

import com.obdera.b.config.callback.JsCallback;
import com.obdera.b.config.callback.WebViewInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置类,其他开发者不得new
 */
public final class AppConfig {
    private static final HashMap<Object, Object> options = new HashMap<>();
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private volatile static AppConfig instance = null;

    static AppConfig getInstance() {
        AppConfig i = instance;
        if (i == null) {
            synchronized (AppConfig.class) {
                // Read again under the lock because another thread may have created the instance
                // between the first check and getting the lock; without this, two instances could
                // be built.
                i = instance;
                if (i == null) {
                    i = new AppConfig();
                    instance = i;
                }
            }
        }
        return i;
    }

    private AppConfig() {
        options.put("CONFIG_READY", false);
        options.put("RETRY_TIMES", 3);
    }

    final HashMap<Object, Object> getOptions() {
        return options;
    }

    public final void markConfigReady() {
        options.put("CONFIG_READY", true);
    }

    //region 配置方法

    public AppConfig putOption(Object key, Object value) {
        options.put(key, value);
        return this;
    }

    /**
     * 配置公共的参数
     */
    public AppConfig setCommonParams(Map<String, String> params) {
        options.put("COMMON_PARAMS", params);
        return this;
    }

    /**
     * 设置网络重试次数
     */
    public AppConfig setRetryTimes(int retryTimes) {
        options.put("RETRY_TIMES", retryTimes);
        return this;
    }

    /**
     * 设置网络请求的超时秒数
     */
    public AppConfig setTimeOutSeconds(int timeOutSeconds) {
        options.put("TIME_OUT_SECONDS", timeOutSeconds);
        return this;
    }

    /**
     * js的回调
     */
    public final AppConfig setJsCallback(JsCallback jsCallback) {
        options.put("JS_CALL_BACK", jsCallback);
        return this;
    }

    /**
     * X5 WebView拦截器
     */
    public final AppConfig setX5WebViewInterceptor(WebViewInterceptor interceptor) {
        options.put("X5WEBVIEW_INTERCEPTOR", interceptor);
        return this;
    }

    /**
     * 应用名称
     */
    public AppConfig setAppName(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("app名称不可为空,请在项目Application中setAppName（）方法配置app名称");
        }
        options.put("APP_NAME", name);
        return this;
    }

    /**
     * 应用flag标记
     */
    public AppConfig setAppFlag(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("appFlag不可为空,请在项目Application中setAppFlag（）方法配置应用类别");
        }
        options.put("APP_FLAG", name);
        return this;
    }

    //endregion

    /**
     * 按键取配置值
     */
    final <T> T getOption(Object key) {
        // Unchecked cast: a wrong T shows up as ClassCastException at the caller, and a key that
        // was never set yields null.
        return (T) options.get(key);
    }
}
