/*
 * Shows a web page whose address arrives in the "url" intent extra, which start() sets. initData
 * reads the address and initParams finds the views. initListeners attaches the page and chrome
 * clients before loading, so the progress bar and title track even the first page.
 */
package com.obdera.zikao365.gcpj.register.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.chatservice.widget.BaseWebView;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;

/**
 * 自学承诺WebView
 */

public class SelfStudyCommitmentActivity extends BaseModelTranslucentActivity {
    private BaseWebView webView;
    private String url;
    private ProgressBar progressBar;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_self_study_commitment);
        //获取跳转地址
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initParams() {
        progressBar = (ProgressBar) findViewById(R.id.self_study_commitment_web_progressBar);
        webView = (BaseWebView) findViewById(R.id.self_study_commitment_web_wenView);
    }

    @Override
    protected void initListeners() {
        // This client is set before loadUrl below, so onPageStarted already fires for the first
        // load and shows the bar.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar hides when each page finishes and shows again when the next one starts,
                // for example after following a link.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebChromeClient reports progress from 0 to 100, which matches a ProgressBar's
                // default maximum of 100.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar follows each loaded page's title instead of a fixed string.
                titleView.getTitleText().setText(title);
            }
        });
        // 显示网页
        webView.loadUrl(url);
    }

    /**
     * The url goes in as the "url" extra that initData reads back.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SelfStudyCommitmentActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
