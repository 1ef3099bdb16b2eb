/*
 * Adds no behaviour to WebView; each constructor only passes its arguments on to the matching
 * WebView constructor.
 */
package com.obdera.zikao365.gcpj.chatservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 在线客服与协议页使用的系统 WebView。
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls for a view declared in XML.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
