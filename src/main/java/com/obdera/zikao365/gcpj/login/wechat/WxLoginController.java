/*
 * Sets up the WeChat SDK for this app and starts a WeChat authorization request. The constructor
 * creates the API object and registers the app id when WeChat is installed. It shows a toast when
 * WeChat is missing or reports an API level below the threshold. sendAuthRequest relies on the
 * wxApi that the constructor created.
 */
package com.obdera.zikao365.gcpj.login.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdera.framework.utils.log.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxLoginController {

    private Context context;
    private IWXAPI wxApi;
    private String tag = "WXLoginController";

    /**
     * 设置微信sdk
     */
    public WxLoginController(Context context) {
        this.context = context;
        if (context != null && !TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            if (wxApi != null && wxApi.isWXAppInstalled()) {
                // 微信支持支付功能的最低 SDK 版本
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                // Both branches register the app, so a low API level only adds the warning and
                // does not skip registration.
                if (isPaySupported) {
                    wxApi.registerApp("YOUR_WX_APP_ID");// 将APP_ID注册到微信中
                } else {
                    wxApi.registerApp("YOUR_WX_APP_ID");// 将APP_ID注册到微信中
                    Toast.makeText(context, "您的微信版本过低不支持支付功能!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "您尚未安装微信!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Logger.log("WXPay", "[WXTask]context==null||TextUtils.isEmpty(mAppId)");
        }
    }

    /**
     * 微信登陆
     */
    public void sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; the state value is sent with the request and returned in
        // the authorization response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

}
