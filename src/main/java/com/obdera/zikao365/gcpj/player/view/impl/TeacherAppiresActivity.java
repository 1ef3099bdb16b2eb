/*
 * Web screen that loads the evaluation page on the member host, with common parameters built from
 * the courseware id. It closes itself once a navigation goes to a URL containing "submitsuccess",
 * and any other navigation is loaded in the same web view. The title bar shows no title and no
 * right button.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.view.View;

import com.obdera.b.config.host.HostConfig;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.dlwebveiw.webview.helper.UrlInterceptor;
import com.obdera.dlwebveiw.webview.helper.WebViewHelper;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;
import com.tencent.smtt.sdk.WebView;

public class TeacherAppiresActivity extends DLX5WebActivity {
    /**
     * Empty until initViews reads the cwareID extra; getUrl uses whatever value it holds when
     * called, so the page URL carries the id only if initViews runs first.
     */
    String cwareId = "";
    @Override
    protected String getUrl() {
        String evaluateUrl = HostConfig.getMemberUrl() + "/mobilewap/wap/pingjia/pingjia.shtm";
        // The member host plus the fixed path, with parameters from CommonParamsBuilder for type 2
        // and this courseware.
        return StringUtil2.buildUrl(evaluateUrl, CommonParamsBuilder.getInstance().buildParams(2, cwareId));
    }


    @Override
    protected String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public BaseView createTitleBar() {
        // The interceptor is installed while the title bar is created; that is the only place this
        // class sets it.
        setUrlInterceptor(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Plain substring match anywhere in the URL. Both branches return false, so
                // matching URLs finish the activity and all others are loaded into the same view.
                if(url.contains("submitsuccess")){
                    finish();
                }else{
                    view.loadUrl(url);
                }
                return false;
            }
        });
        return new TitleBar(this);
    }

    @Override
    protected void initViews() {
        titleBar.getRightButton().setVisibility(View.GONE);
        titleBar.getTitleText().setText("");
        cwareId = getIntent().getStringExtra("cwareID");
    }

    @Override
    protected void initWebView() {
        // Anonymous subclass with no overrides; it behaves like a plain WebViewHelper bound to
        // webView.
        webHelper = new WebViewHelper(webView) {

        };
    }
}
