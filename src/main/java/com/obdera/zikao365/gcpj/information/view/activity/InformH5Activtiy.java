/*
 * Shows an article page in a web view and puts a share button in the title bar. Tapping the button
 * runs a script in the page that reads its description meta tag, or its keywords tag when that is
 * empty. The script hands the text to getContent on the JS bridge, which moves to the UI thread
 * and opens the share dialog with the page title, url and thumbnail. createTitleBar must run
 * before initTitleBar, because it creates shareTitleBar and captures url and thumbnail from the
 * intent.
 */
package com.obdera.zikao365.gcpj.information.view.activity;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.information.util.ShareHelper;
import com.obdera.zikao365.gcpj.information.entities.ShareMessage;

/**
 * 资讯H5类
 */
public class InformH5Activtiy extends DLX5WebActivity
 {

    /**
     * The loop does not stop at the first match, so the last description meta tag wins, and
     * keywords are read only when no description text was found; the result goes to
     * window.JavaScriptInterface.getContent in the page.
     */
    private final String shareScript = "javascript:(function()" +
            "{" +
            "var meta = document.getElementsByTagName(\"meta\");" +
            "var share_desc = '';" +
            "for(i in meta){ " +
            "if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){ "
            + " share_desc = meta[i].content;" +
            " }" +
            "}" +
            "if (share_desc == null || share_desc == undefined || share_desc == '') { " +
            "var meta = document.getElementsByTagName(\"meta\");" +
            "for(i in meta){ " +
            "if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"keywords\"){ "
            + " share_desc = meta[i].content;" +
            " }" +
            "}" +
            "} " +
            "window.JavaScriptInterface.getContent(share_desc);" +
            "})()";

    private String url;
    //分享的icon
    private String thumbnail;
    private TitleBar shareTitleBar;

    /**
     * Web view setup here only installs the bridge object that receives the shared text.
     */
    @Override
    protected void initWebView() {
        setupJsBridge();
    }

    //创建分享控件
    @Override
    public BaseView createTitleBar() {
        // The url and thumbnail are stored here for sharing. getUrl reads the intent again and
        // falls back to "".
        url = getIntent().getStringExtra("url");
        thumbnail = getIntent().getStringExtra("thumbnail");
        shareTitleBar = new TitleBar(this);
        return shareTitleBar;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        shareTitleBar.getRightImage().setVisibility(View.VISIBLE);//显示右边分享按钮
        shareTitleBar.getRightImage().setImageResource(R.drawable.zx_button_fx);
        shareTitleBar.getRightButton().setVisibility(View.GONE);//隐藏右边的文字按钮
        // The tap does not share directly; it starts the script round trip that ends in
        // shareWithContent.
        shareTitleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                requestShareContent();
            }
        });
    }

    //标题
    @Override
    protected String getTitleText() {
        return "文章正文";
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
    }

    protected String getRightTitle() {
        return null;
    }

    //h5的分享
    private void requestShareContent() {
        // Without a url or a web view the tap does nothing, and no script is injected.
        if (null == url || url.length() == 0 || null == webView) {
            return;
        }

        // Loading a javascript: URL runs the script inside the current page instead of navigating
        // away.
        webView.loadUrl(shareScript);
    }


    //设置js桥
    private void setupJsBridge() {
        // An anonymous JsBridge subclass is stored in the inherited jsInterface field, and its
        // getContent method is the entry point for the script result.
        jsInterface = new JsBridge(webView) {

            // Called from page JavaScript on the WebView's bridge thread, so the share runs on the
            // UI thread. The annotation is needed for JavaScript to reach this method on API 17
            // and above.
            @JavascriptInterface
            public void getContent(String shareContent) {
                // A null from the page becomes an empty string, so the share message never carries
                // null content.
                final String content = shareContent == null ? "" : shareContent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareWithContent(content);
                    }
                });
            }

        };
    }

    //调用分享
    private void shareWithContent(String shareContent) {

        if (webView != null) {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setContent(shareContent);
            shareMessage.setTitle(webView.getTitle());
            // A thumbnail URL is set only when it is non-empty and is not the literal text "null".
            if (!StringUtil2.isEmpty(thumbnail) && !"null".equals(thumbnail)) {
                shareMessage.setThumbUrl(thumbnail);
            }
            shareMessage.setUrl(url);
            ShareHelper.showShareDialog(InformH5Activtiy.this, shareMessage, "share_web");
            // After the dialog is shown, the web view's share flag is set to true.
            if (webView != null) {
                webView.setShareFlag(true);
            }
        }
    }

}
