package com.obdera.baseui.webview;

import android.os.Bundle;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.dlwebveiw.webview.helper.UrlInterceptor;
import com.obdera.dlwebveiw.webview.helper.WebViewHelper;
import com.obdera.dlwebveiw.webview.ui.X5WebView;

/**
 * Base of the screens that show one web page under the app's title bar.
 * <p>
 * Before the BaseActivity hooks run, the screen is built: createTitleBar gives the title
 * (titleBar), the web view is made (webView), then initWebView lets the screen set jsInterface
 * (added to the page under getJsInterfaceName()) and webHelper (a WebViewHelper by default, which
 * keeps links in the view and asks the UrlInterceptor set with setUrlInterceptor). After
 * initData, initViews and initListeners, loadData calls initTitleBar (by default: the title text
 * is getTitleText()) and loads the page: getHtmlContent() when it is not null (with getUrl() as
 * its base), else getUrl(). releaseData runs when the screen is destroyed.
 */
public abstract class DLX5WebActivity extends BaseActivity {

    protected X5WebView webView;
    protected BaseView titleBar;
    protected JsBridge jsInterface;
    protected WebViewHelper webHelper;
    private UrlInterceptor urlInterceptor;

    public abstract BaseView createTitleBar();

    protected abstract String getTitleText();

    protected abstract String getUrl();

    /**
     * HTML to show instead of loading getUrl(); null loads the URL.
     */
    protected String getHtmlContent() {
        return null;
    }

    protected String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    /**
     * Called once the web view exists, before the page loads: set jsInterface or webHelper here.
     */
    protected void initWebView() {
    }

    protected void initTitleBar() {
        String title = getTitleText();
        if (titleBar != null && title != null) {
            titleBar.getTitleTextView().setText(title);
        }
    }

    protected void releaseData() {
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
        if (webHelper != null) {
            webHelper.setUrlInterceptor(urlInterceptor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dl_x5_web_activity);
        webView = (X5WebView) findViewById(R.id.dl_x5_web_view);
        initWebView();
        if (webHelper == null) {
            webHelper = new WebViewHelper(webView);
        }
        webHelper.setUrlInterceptor(urlInterceptor);
        if (jsInterface != null) {
            webView.addJavascriptInterface(jsInterface, getJsInterfaceName());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseView createTitleView() {
        titleBar = createTitleBar();
        return titleBar;
    }

    @Override
    public LoadingView createTopView() {
        return null;
    }

    @Override
    public ErrorView createBottomView() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadData() {
        initTitleBar();
        String url = getUrl();
        String html = getHtmlContent();
        if (html != null) {
            webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        } else if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void releaseResources() {
        releaseData();
        if (webView != null) {
            webView.destroy();
        }
    }
}
