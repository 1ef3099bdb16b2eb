package com.obdera.dlwebveiw.webview.bridge;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * The bridge of the app's H5 pages, with the calls every such page may make (pay, my tasks,
 * practice, gold shop). A screen overrides those it serves; the others do nothing.
 */
public class BaseJsInterface extends JsBridge {

    public BaseJsInterface(WebView webView) {
        super(webView);
    }

    @JavascriptInterface
    public void startWXPay(String info) {
    }

    @JavascriptInterface
    public void jumpMyTask() {
    }

    @JavascriptInterface
    public void startPractice(String cs, String pointId, String ctlId) {
    }

    @JavascriptInterface
    public void OpenGoldShop(String url) {
    }
}
