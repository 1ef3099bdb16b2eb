/*
 * Web page screen opened either from a push notification or from a plain intent. createTitleBar
 * reads the title and URL, from the push extras JSON or from the intent extras, and closes the
 * screen when no URL is found. getUrl appends signed query parameters to one activity page URL. A
 * bridge object named JavaScriptInterface is injected, but its methods are empty. The activity is
 * pushed to DLActivityManager and registered on the event bus from onCreate to onDestroy, and
 * finish passes fromPush to PushActionHandler.
 */
package com.obdera.zikao365.gcpj.app.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.b.storage.DLActivityManager;
import com.obdera.dlwebveiw.webview.bridge.BaseJsInterface;
import com.obdera.framework.auth.SiteIdResolver;
import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.jpush.PushActionHandler;
import com.obdera.zikao365.gcpj.jpush.PushMessage;
import com.obdera.zikao365.gcpj.jpush.PushUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;


public class PubH5DetailActivity extends DLX5WebActivity {

    private String title;
    private String url;
    private boolean fromPush;

    private WeakHandler handler;
    /**
     * A javascript: URL that reads the content of the page's description meta tag, falls back to
     * the keywords meta tag when that is empty, and passes the result to the injected
     * JavaScriptInterface.getContent.
     */
    private final String jsScript =
            "javascript:(function(){var meta = document.getElementsByTagName(\"meta\");var share_desc = '';for(i in meta){ if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){  share_desc = meta[i].content; }}if (share_desc == null || share_desc == undefined || share_desc == '') { var meta = document.getElementsByTagName(\"meta\");for(i in meta){ if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"keywords\"){  share_desc = meta[i].content; }}} window.JavaScriptInterface.getContent(share_desc);})()";

    @Override
    protected void initWebView() {
        createJsInterface();
    }

    @Override
    public BaseView createTitleBar() {
        // On the main thread the handler uses that thread's looper; otherwise a looper is prepared
        // for the current thread and run. Both paths use handlerCallback.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new WeakHandler(handlerCallback);
        } else {
            Looper.prepare();
            handler = new WeakHandler(Looper.myLooper(), handlerCallback);
            Looper.loop();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A valid push payload takes priority. The title comes from the message and the url
            // from its extras JSON, and a JSONException leaves url unset and fromPush false, so
            // the check below closes the screen.
            PushMessage message = PushUtil.parseMessage(getIntent());
            if (message.isValid()) {
                title = message.getTitle();
                try {
                    JSONObject jsonObject = new JSONObject(message.getExtras());
                    url = jsonObject.optString("url");

                    fromPush = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                title = getIntent().getStringExtra("title");
                url = getIntent().getStringExtra("url");

                // Intents that carry no push message can still be marked as coming from a push by
                // PushActionHandler.
                fromPush = PushActionHandler.isFromPush(intent);
            }
        }
        // A null or empty URL ends the screen right away.
        if (TextUtils.isEmpty(url)) {
            finish();
        }

        return null;
    }


    @Override
    protected void initTitleBar() {
        // Page-title tracking is installed only when no title was supplied, so the loaded page's
        // own title fills the bar.
        if (StringUtil2.isEmpty(title)) {
            if (titleBar != null) {
                titleBar.getTitleView().setText(title);
                if (webView != null) {
                    webView.setWebChromeClient(new WebChromeClient() {

                        @Override
                        public void onProgressChanged(WebView view, int
                                newProgress) {
                        }

                        public void onReceivedTitle(WebView view, String title) {
                            // 标题过长时截取前16个字符
                            if (title != null && title.length() > 16) {
                                if (titleBar != null) {
                                    String newtitle = String.format("%s...", title.subSequence(0, 16));
                                    titleBar.getTitleView().setText(newtitle);
                                    PubH5DetailActivity.this.title = newtitle;
                                }
                            } else {
                                if (!TextUtils.isEmpty(title)) {
                                    titleBar.getTitleView().setText(title);
                                    PubH5DetailActivity.this.title = title;
                                }
                            }

                        }
                    });
                }
            }
        }
    }

    @Override
    protected String getTitleText() {
        // An empty title is reported as null instead of an empty string.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        return title;
    }

    @Override
    protected String getUrl() {
        if (StringUtil2.isEmpty(url)) {
            return "";
        } else {
            // The base comes from the courseapi config property; only URLs that contain that base
            // followed by the activity page path get the parameters appended, and any other URL is
            // returned unchanged.
            String baseUrl = ConfigManager.getInstance().getConfig().getProperty(
                    "courseapi");
            // 活动页url拼接参数
            if (url.contains(baseUrl + "/mobilewap/wap/school/doubleDan/activity.shtm")) {
                url = url + buildQueryParams();
            }
            return url;
        }
    }

    /**
     * Builds "?ltime=<login time>&pkey=<encrypted
     * sign>&platformSource=1&time=<now>&userID=<uid>&version=<version name>". The sign joins uid,
     * site id, the literal "1", the version, the time, the token and the PERSONAL_KEY3 config
     * value in that order. A missing uid becomes "-1" in both the sign and userID.
     */
    public String buildQueryParams() {

        String uid = AppPrefs.getInstance2().getUusid();
        if (StringUtil2.isEmpty(uid)) {
            uid = "-1";
        }
        // The same time string goes into both the sign and the time parameter, so the two always
        // agree.
        String time = DateUtil2.getString(new Date());
        String ltime = AppPrefs.getInstance2().getLoginTime();
        DeviceUtil2.getAppKey(this);
        String vson = DeviceUtil2.getVerName(this);
        String personalKey = ConfigManager.getInstance().getConfig().getProperty(
                "PERSONAL_KEY3");
        StringBuffer params = new StringBuffer();
        params.append("?ltime=");
        params.append(ltime);
        params.append("&pkey=");
        String sign = uid + SiteIdResolver.getSiteId() + "1" + vson + time
                + AppPrefs.getInstance2().getToken()
                + personalKey;
        params.append(Encryptor.encrypt(sign));
        params.append("&platformSource=1&time=");
        params.append(time);
        params.append("&userID=");
        params.append(uid);
        params.append("&version=");
        params.append(vson);
        return params.toString();
    }


    @Override
    protected String getJsInterfaceName() {
        // Must match the name the jsScript code calls, window.JavaScriptInterface.
        return "JavaScriptInterface"; //注入的接口
    }

    private void createJsInterface() {
        // Bridge methods callable from page script; every body here is empty, so page calls such
        // as getContent or startWXPay have no effect on this screen.
        jsInterface = new BaseJsInterface(webView) {
            @JavascriptInterface
            public void openCourseSuccessApp() {
            }

            @JavascriptInterface
            public void getContent(String content) {
            }

            @JavascriptInterface
            public void callAppNativeImagePicker() {

            }

            @Override
            @JavascriptInterface
            public void startWXPay(String info) {

            }

            @Override
            @JavascriptInterface
            public void jumpMyTask() {
            }

            @Override
            @JavascriptInterface
            public void startPractice(String cs, String pointId, String ctlId) {
            }

            @Override
            @JavascriptInterface
            public void OpenGoldShop(String url) {
            }
        };

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed onto the activity stack here and removed by finishActivity after the base
        // onDestroy.
        DLActivityManager.getInstance().pushActivity(this);
        EventBus.getDefault().register(this);
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The web view is hidden before the base teardown runs.
        if(webView!=null){
            webView.setVisibility(View.GONE);
        }

        super.onDestroy();

        DLActivityManager.getInstance().finishActivity(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Message 1616 carries a URL string in obj, which is loaded; any other pending 1616 messages
     * are then removed so only one load runs. Returning false lets the handler's own message
     * handling continue.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1616:

                    webView.loadUrl((String) msg.obj);
                    handler.removeMessages(1616);
                    break;

            }
            return false;
        }
    };



    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish; fromPush decides what PushActionHandler does about starting
        // the splash.
        PushActionHandler.startSplashIfFirst(this, fromPush);
    }

}
