// Stand-in for WeChat's old SDK (com.tencent.mm.sdk): WeChat is not installed here. The API records
// the app id registered and the requests sent, and hands a WeChat answer found in an intent's
// extras (the SDK's bundle keys) to the event handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubApi(appId);
    }

    public static final class StubApi implements IWXAPI {
        /** The requests sent through any API, oldest first. */
        public static final List<BaseReq> SENT = new ArrayList<>();
        private String appId;
        private String registeredAppId;

        StubApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            registeredAppId = id;
            return false;
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        public String getRegisteredAppId() {
            return registeredAppId;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            SENT.add(req);
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                return false;
            }
            BaseResp resp;
            if (extras.getInt("_wxapi_command_type") == SendAuth.TYPE) {
                resp = new SendAuth.Resp(extras);
            } else {
                resp = new SendMessageToWX.Resp();
                resp.fromBundle(extras);
            }
            handler.onResp(resp);
            return true;
        }
    }
}
