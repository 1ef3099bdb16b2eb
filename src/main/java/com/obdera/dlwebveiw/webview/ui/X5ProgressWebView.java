package com.obdera.dlwebveiw.webview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * An X5WebView with a thin progress bar over its top edge that follows the page load and hides
 * when the page is loaded. The web view is reachable as x5WebView, innerWebView and webView (one
 * object).
 */
public class X5ProgressWebView extends FrameLayout {

    public X5WebView x5WebView;
    public X5WebView innerWebView;
    public X5WebView webView;
    private final ProgressBar progressBar;

    public X5ProgressWebView(Context context) {
        this(context, null);
    }

    public X5ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        x5WebView = new X5WebView(context);
        innerWebView = x5WebView;
        webView = x5WebView;
        addView(x5WebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setProgress(newProgress);
            }
        });
    }

    /**
     * Shows the load progress (0 to 100); at 100 the bar hides.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
