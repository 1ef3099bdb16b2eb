package com.obdera.dlwebveiw.webview.helper;

import com.tencent.smtt.sdk.WebView;

/**
 * Decides about each link a page opens: true when it has handled the link itself.
 */
public interface UrlInterceptor {
    boolean shouldOverrideUrl(WebView view, String url);
}
