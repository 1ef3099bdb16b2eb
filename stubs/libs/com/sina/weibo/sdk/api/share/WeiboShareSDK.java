// Stand-in for the Weibo SDK (com.sina.weibo.sdk): Weibo is not installed here. The API records the
// requests sent and hands an answer found in an intent's extras (the SDK's bundle keys) to the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StubApi(appKey);
    }

    public static final class StubApi implements IWeiboShareAPI {
        public final List<BaseRequest> sentRequests = new ArrayList<>();
        private final String appKey;
        private boolean registered;

        StubApi(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }

        @Override
        public boolean registerApp() {
            registered = true;
            return true;
        }

        public boolean isRegistered() {
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            // Always false here. The real SDK checks whether the Weibo app is installed on the
            // device.
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = extras.getInt("_weibo_resp_errcode");
            response.errMsg = extras.getString("_weibo_resp_errstr");
            response.transaction = extras.getString("_weibo_transaction");
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                   WeiboAuthListener listener) {
            // Only records the request and reports false. The real SDK opens the Weibo app or its
            // web page to share.
            sentRequests.add(request);
            return false;
        }
    }
}
