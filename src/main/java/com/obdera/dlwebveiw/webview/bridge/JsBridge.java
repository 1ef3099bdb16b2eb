package com.obdera.dlwebveiw.webview.bridge;

import com.tencent.smtt.sdk.WebView;

/**
 * Base of the objects a page reaches through addJavascriptInterface: subclasses add the
 * @JavascriptInterface methods the page calls, and answer the page with callJs.
 */
public class JsBridge {

    protected WebView webView;

    public JsBridge() {
    }

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Runs a script in the page, on the web view's thread (page callbacks arrive on another).
     */
    public void callJs(final String script) {
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }
}
