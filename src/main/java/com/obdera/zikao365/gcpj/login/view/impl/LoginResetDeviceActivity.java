/*
 * Shows a web page that releases the device binding for an account, built from the user name and
 * login type given to launch. The page calls back through a JsBridge: clearDeviceSucess reports
 * success, and faceDetectChangeDevice opens face detection. That result returns in
 * onActivityResult and is forwarded to the page. fromPage decides how success and leaving are
 * handled: 13 clears the saved login and opens site selection or login, while 14 just closes the
 * screen. The title bar's back button and the hardware back key both go through handleBack.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.dlwebveiw.webview.bridge.JsBridge;
import com.obdera.zikao365.gcpj.chatservice.widget.ChatTitleBar;
import com.obdera.zikao365.gcpj.face.view.activity.FaceDetectActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.presenter.LoginRequests;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

public class LoginResetDeviceActivity extends DLX5WebActivity {

    private String userName;
    private String loginType;
    private String fromTag;
    /**
     * Read with a default of 14 when the extra is missing. Values other than 13 and 14 make both
     * the success callback and handleBack do nothing.
     */
    private int fromPage; //来自哪一个页面

    public static void launch(Context context, String userName, String fromTag, int fromPage) {
        Intent intent = new Intent(context, LoginResetDeviceActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("fromPage", fromPage);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initWebView() {
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void clearDeviceSucess() {  //解除绑定设备成功
                if (13 == fromPage) {
                    ToastUtil.showToast("解除设备成功");
                    goToLoginOrSelectSite();
                } else if (14 == fromPage) {
                    ToastUtil.showToast("解除设备成功,请重新登录");
                    LoginResetDeviceActivity.this.finish();
                }
            }

            @JavascriptInterface
            public void faceDetectChangeDevice(final String videoSource) { //人脸识别
                // An empty or null video source is ignored, so face detection does not start.
                if (!TextUtils.isEmpty(videoSource)) {
                    FaceDetectActivity.start(LoginResetDeviceActivity.this, "2", 1, videoSource);
                }
            }
        };
    }

    @Override
    public BaseView createTitleBar() {
        return new ChatTitleBar(this);
    }

    @Override
    protected void initData() {
        userName = getIntent().getStringExtra("userName");
        fromTag = getIntent().getStringExtra("fromTag");
        fromPage = getIntent().getIntExtra("fromPage", 14);
        // loginType is derived from fromTag and used only in getUrl.
        loginType = LoginUtils.getFromTagValue(fromTag);
        if (titleBar != null) {
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        }
    }

    @Override
    protected String getTitleText() {
        return null;
    }


    @Override
    protected String getUrl() {
        // Only a "mobile" login type sets type to "1". Every other value, including null, leaves
        // type empty.
        String type = "";
        if ("mobile".equals(loginType)) {
            type = "1";
        }
        return LoginRequests.cancelEquipmentBinding(userName, type);
    }

    @Override
    protected String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the same number passed to FaceDetectActivity.start above. On success
        // the page's faceValidateSuccess script runs and the screen then leaves through
        // handleBack. Any other combination, including other request codes, shows the failure
        // toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (webView != null) {
                webView.loadUrl("javascript:faceValidateSuccess()");
                handleBack();
            }
        } else {
            ToastUtil.showToast("解除设备失败");
        }
    }

    /**
     * 返回：根据来源页面跳转登录或关闭当前页
     */
    private void handleBack() {
        switch (fromPage) {
            case 13: {
                goToLoginOrSelectSite();
                break;
            }
            case 14: {
                finish();
                break;
            }
        }
    }


    private void goToLoginOrSelectSite() {
        // Login info is cleared before any screen opens, so the next screen starts signed out.
        LoginUtils.clearLoginInfo();
        // With no saved region site id, site selection opens; otherwise the login screen opens.
        // This screen closes in both cases.
        if (TextUtils.isEmpty(SessionStore.getRegionSiteId())) {
            startActivity(new Intent(this, SelectSiteIDActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the default close does not run and
                // handleBack decides instead.
                handleBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
