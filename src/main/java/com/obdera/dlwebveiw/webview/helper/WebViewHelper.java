package com.obdera.dlwebveiw.webview.helper;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Keeps the links of a web view inside it: a link a page opens is loaded in the same view, unless
 * the UrlInterceptor handles it.
 */
public class WebViewHelper {

    protected final WebView webView;
    private UrlInterceptor urlInterceptor;

    public WebViewHelper(WebView webView) {
        this.webView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlInterceptor != null) {
                    return urlInterceptor.shouldOverrideUrl(view, url);
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewHelper.this.onPageFinished(view, url);
            }
        });
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Called when a page has loaded.
     */
    protected void onPageFinished(WebView view, String url) {
    }
}
