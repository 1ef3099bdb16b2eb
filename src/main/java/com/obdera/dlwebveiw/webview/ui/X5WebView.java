package com.obdera.dlwebveiw.webview.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: the X5 WebView with JavaScript and DOM storage on, as the app's pages and
 * their bridges need.
 */
public class X5WebView extends WebView {

    /** Set once the page's content has been shared (InformH5Activtiy). */
    private boolean shareFlag;

    public X5WebView(Context context) {
        super(context);
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    public boolean isShareFlag() {
        return shareFlag;
    }
}
