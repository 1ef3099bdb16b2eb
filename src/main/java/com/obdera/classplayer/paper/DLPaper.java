/*
 * Shows notes HTML in a web view by loading a blank asset page once and then pushing content,
 * colors, text size and the selected div into it through javascript: URLs. Content arrives in the
 * html field. tryShowContent polls on the main-looper uiHandler until html is non-empty and the
 * blank page has finished loading; showContent then caches the text and calls the page's
 * setContent(). Page script calls back through the JsBridge registered as "js": getContent hands
 * over the encoded cached text, unescape decodes text, and syncPlayer forwards a time to the
 * PaperListener. release must be the last call, because uiHandler is null afterwards.
 */
package com.obdera.classplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.storage.crypto.Codec;
import com.obdera.dlwebveiw.webview.ui.X5WebView;
import com.obdera.player.settings.PlayerSettings;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DLPaper extends X5WebView {
    protected Context context;
    protected String html;
    /**
     * Becomes true when content is shown, or when a subclass finishes loading it; setDiv does
     * nothing until then.
     */
    protected boolean ready = false;
    /**
     * Marks a fetch in progress; reset() clears it together with ready and html.
     */
    protected boolean loading = false;
    protected String divID = "";
    protected PaperListener basePaperListener;
    protected TimePointManager timeList;
    /**
     * Copy of html taken by showContent. getContent serves this field rather than html, so the
     * page gets what was last shown.
     */
    private String contentCache;
    /**
     * Set only when the blank asset page finishes loading; it gates tryShowContent and
     * showLoading.
     */
    private boolean pageLoaded = false;
    /**
     * Main-looper handler: message 1 runs showContent and message 2 runs tryShowContent, which is
     * how the delayed retries are carried out.
     */
    private Handler uiHandler= new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showContent();
                    break;
                case 2:
                    tryShowContent();
                    break;
            }
        }
    };


    public boolean isReady() {
        return ready;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getDivID() {
        return divID;
    }

    public void setDivID(String divID) {
        this.divID = divID;
    }

    public TimePointManager getTimelist() {
        return timeList;
    }

    public void setTimelist(TimePointManager timelist) {
        timeList = timelist;
    }

    public void setBasePaperListener(PaperListener basePaper) {
        basePaperListener = basePaper;
    }

    /**
     * initWebView runs inside the constructor, so the blank page starts loading as soon as the
     * view exists.
     */
    public DLPaper(Context con) {
        super(con);
        context = con;
        timeList = TimePointManager.getInstance();
        initWebView();
    }

    class PaperWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            // The URL is compared case-insensitively with the exact asset URL; any other page
            // finishing leaves pageLoaded unchanged.
            if (url.equalsIgnoreCase("file:///android_asset/blank.html")) {
                pageLoaded = true;
            }
            super.onPageFinished(view, url);
        }
    }

    final class PaperChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Confirms the alert at once and returns true, so no dialog appears and the page
            // script goes on running.
            result.confirm();
            return true;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);

        // 设置setWebChromeClient对象
        this.setWebChromeClient(new PaperChromeClient());
        // 设置setWebViewClient对象
        this.setWebViewClient(new PaperWebViewClient());
        // 注册js接口

        this.addJavascriptInterface(new JsBridge(), "js");

        // Loading finishes asynchronously; PaperWebViewClient sets pageLoaded when it does.
        this.loadUrl("file:///android_asset/blank.html");

        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    }

    public void tryShowContent() {
        if (StringUtil2.isNotEmpty(html)) {
            // While html is empty, this retries every 500 ms. Once html is set but the page isn't
            // loaded, it waits 1000 ms and then checks pageLoaded
            // again.
            if (pageLoaded) {

                Logger.info("BasePaper", "拿到讲义数据即将显示");
                showContent();
            } else {
                uiHandler.sendEmptyMessageDelayed(2, 1000);
            }

        } else {
            uiHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * Text size and colors are applied before setContent, so the content renders with the current
     * settings.
     */
    private void showContent() {
        ready = true;
        applyTextSize();
        setTextColor(PlayerSettings.getInstance().getPaperTextColor());
        setIBackgroundColor(PlayerSettings.getInstance().getPaperColor());
        contentCache = html;
        Logger.info("BasePaper", "讲义内容：" + html);
        loadUrl("javascript:setContent()");
    }

    /**
     * 加载divid
     *
     * @param did
     */
    public void setDiv(String did) {

        // Ignored before ready or for an empty id, in which case divID keeps its previous value.
        if (isReady() && StringUtil2.isNotEmpty(did)) {
            divID = did;
            loadUrl("javascript:setDIV('" + escapeJsString(divID) + "')");
        }
    }

    public void showLoading() {
        if (pageLoaded) {
            loadUrl("javascript:showLoading()");
        }
    }

    public void setTextColor(String color) {
        loadUrl("javascript:setTextColor('" + escapeJsString(color) + "')");
    }

    public void setIBackgroundColor(String color) {
        loadUrl("javascript:setBackgroundColor('" + escapeJsString(color) + "')");
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // A Java char is at most FFFF, so zero-padding always gives exactly four hex
                // digits; a space (hex 20) becomes 0020.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }


    /**
     * Maps the stored size percentage to a WebSettings step: 40, 70, 100, 130 and 160 map to
     * SMALLEST through LARGEST, and any other value leaves NORMAL.
     */
    public void applyTextSize() {
        WebSettings s = this.getSettings();
        int t = PlayerSettings.getInstance().getPaperSize();
        WebSettings.TextSize textsize = WebSettings.TextSize.NORMAL;
        switch (t) {
            case 40:
                textsize = WebSettings.TextSize.SMALLEST;
                break;
            case 70:
                textsize = WebSettings.TextSize.SMALLER;
                break;
            case 100:
                textsize = WebSettings.TextSize.NORMAL;
                break;
            case 130:
                textsize = WebSettings.TextSize.LARGER;
                break;
            case 160:
                textsize = WebSettings.TextSize.LARGEST;
                break;
        }
        s.setTextSize(textsize);
    }

    /**
     * Reads the current TextSize back as 40 to 160, and returns 100 for any step not listed.
     */
    public int getFontSize() {
        WebSettings s = this.getSettings();
        WebSettings.TextSize text = s.getTextSize();
        int textSize = 100;
        if (text == WebSettings.TextSize.SMALLEST) {
            textSize = 40;
        } else if (text == WebSettings.TextSize.SMALLER) {
            textSize = 70;
        } else if (text == WebSettings.TextSize.NORMAL) {
            textSize = 100;
        } else if (text == WebSettings.TextSize.LARGER) {
            textSize = 130;
        } else if (text == WebSettings.TextSize.LARGEST) {
            textSize = 160;
        }
        return textSize;
    }

    /**
     * Uses the same mapping as applyTextSize but takes the argument. For example 130 sets LARGER,
     * after which getFontSize returns 130, while 120 falls back to NORMAL.
     */
    public void setFontSize(int size) {
        WebSettings s = this.getSettings();
        switch (size) {
            case 40:
                s.setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 70:
                s.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 100:
                s.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 130:
                s.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 160:
                s.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                s.setTextSize(WebSettings.TextSize.NORMAL);
                break;
        }
    }

    /**
     * Methods exposed to page script under the name js; the page calls them, not Java.
     */
    class JsBridge {

        @JavascriptInterface
        public void clickOnAndroid() {
            // Posted to uiHandler so that loadUrl runs on the main looper rather than on the
            // calling thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:setContent()");
                }
            });
        }

        @JavascriptInterface
        public String unescape(String param) {
            String decodeContent = "";
            try {
                // Reverses getContent: after Codec.decode, '@' is turned back into '%'. On any
                // failure the page gets a fixed error message instead of the content.
                decodeContent = Codec.decode(param).replace("@", "%");
            } catch (Exception e) {
                e.printStackTrace();
                decodeContent = "加载讲义失败";
                Logger.error("BasePaper", "加载讲义失败");
            }
            return decodeContent;
        }

        @JavascriptInterface
        public void syncPlayer(String time) {

            // With no listener set, a time sent from the page is dropped.
            if (basePaperListener != null) {
                basePaperListener.onDivSelected(time);
            }
        }

        @JavascriptInterface
        public String getContent() {
            Logger.info("BasePaper", "讲义内容：" + contentCache);
            String codec;
            if (contentCache == null) {
                codec = "";
            } else {
                // '%' is swapped for '@' before encoding, and unescape swaps it back. The swapped
                // text is stored back into contentCache, and a null cache gives an empty string.
                contentCache = contentCache.replace("%", "@");
                codec = Codec.encode(contentCache);
            }
            return codec;
        }
    }

    /**
     * Clears content state but leaves pageLoaded and contentCache alone, so the next load reuses
     * the blank page that is already loaded.
     */
    protected void reset() {
        ready = false;
        loading = false;
        html = "";
    }


    /**
     * Pending messages are removed before uiHandler is set to null, so no queued poll fires after
     * release.
     */
    public void release() {
        timeList = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;

        context = null;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


}
