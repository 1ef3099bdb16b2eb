package com.obdera.b.config.callback;

/**
 * WebView拦截器
 */
public interface WebViewInterceptor {
}
