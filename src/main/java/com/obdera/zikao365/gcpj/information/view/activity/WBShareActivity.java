/*
 * Shares a ShareMessage to Weibo as a webpage card. onCreate reads the message from the intent and
 * the app id, redirect url and scope from config, then creates and registers the share API. It
 * handles any response carried by the launching intent and, on a fresh start, sends the share
 * request. Responses come back through handleWeiboResponse, in onCreate or onNewIntent, to
 * onResponse, which shows a toast, posts a ShareEvent under the "JS_SHARE" tag for success or
 * failure, and finishes. A token returned by authorization is saved for later shares.
 */
package com.obdera.zikao365.gcpj.information.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.obdera.framework.common.util.ConfigManager;
import com.obdera.share.event.ShareEvent;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.information.util.WeiboTokenKeeper;
import com.obdera.zikao365.gcpj.information.entities.ShareMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import org.simple.eventbus.EventBus;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    /**
     * 微博微博分享接口实例
     */
    private IWeiboShareAPI shareApi = null;

    private int shareType = 1;

    private ShareMessage shareMessage;

    private String appId;

    private String redirectUrl;

    private String scope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareMessage = (ShareMessage) getIntent().getSerializableExtra("shareMessage");
        // The share type comes from the "key_share_type" extra and defaults to 1.
        shareType = getIntent().getIntExtra("key_share_type", 1);
        // These three config values must be read before the API is created and before AuthInfo is
        // built in sendWebpage.
        appId = ConfigManager.getInstance().getProperties().getProperty("wbappid");
        redirectUrl = ConfigManager.getInstance().getProperties().getProperty("wb_redirect_url");
        scope = ConfigManager.getInstance().getProperties().getProperty("wb_scope");
        // 创建微博分享接口实例
        shareApi = WeiboShareSDK.createWeiboAPI(this, appId);

        // 注册第三方应用到微博客户端中
        shareApi.registerApp();

        // 当微博客户端唤起当前应用并进行分享时，处理返回的数据
        shareApi.handleWeiboResponse(getIntent(), this);

        // The savedInstanceState check keeps a recreated activity from sending the share a second
        // time, and without a message nothing is sent.
        if (savedInstanceState == null && shareMessage != null) {
            shareWebpage(shareMessage);
        }

    }

    /**
     * 处理微博响应
     *
     * @param baseResponse
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // These are the Weibo SDK codes for success, cancel and failure; success posts
            // ShareEvent("2", "1"), failure posts ("2", "0"), and cancel posts nothing.
            switch (baseResponse.errCode) {
                case 0:
                    Toast.makeText(WBShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new ShareEvent("2", "1"), "JS_SHARE");
                    break;
                case 1:
                    Toast.makeText(WBShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(WBShareActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new ShareEvent("2", "0"), "JS_SHARE");
                    break;
                default:
                    break;
            }
        }
        // The activity finishes after any response, including a null one or an unknown code.
        finish();
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */

    private void shareWebpage(ShareMessage shareMessage) {
        sendWebpage(shareMessage);
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    private void sendWebpage(final ShareMessage shareMessage) {
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        multiMessage.mediaObject = buildWebpageObject(shareMessage);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction identifier of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;


        AuthInfo authInfo = new AuthInfo(this, appId, redirectUrl, scope);

        // A stored token is reused when one exists; otherwise an empty token is passed and the SDK
        // works from authInfo.
        Oauth2AccessToken accessToken = WeiboTokenKeeper.loadToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        shareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // The token produced by authorization is parsed from the bundle and stored, so
                // loadToken finds it on the next share.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                WeiboTokenKeeper.saveToken(getApplicationContext(), newToken);
            }

            // Cancelling authorization posts no event and leaves the activity open.
            @Override
            public void onCancel() {
            }

            @Override
            public void onWeiboException(WeiboException e) {
                // An authorization error is reported as a failed share, and the activity closes.
                EventBus.getDefault().post(new ShareEvent("2", "0"), "JS_SHARE");
                finish();
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // When Weibo returns to this running activity, its result arrives in the new intent and
        // reaches onResponse.
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
        shareApi.handleWeiboResponse(intent, this);
    }

    private WebpageObject buildWebpageObject(ShareMessage shareMessage) {
        WebpageObject mediaObject = new WebpageObject();
        // Each media object gets a fresh GUID as its identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareMessage.getTitle();
        mediaObject.description = shareMessage.getContent();

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        mediaObject.setThumbImage(bitmap);

        mediaObject.actionUrl = shareMessage.getUrl();
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

}
