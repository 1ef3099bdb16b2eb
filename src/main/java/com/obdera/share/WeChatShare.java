package com.obdera.share;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Sends a file (the upload log) to a WeChat chat.
 */
public class WeChatShare {

    private final IWXAPI api;

    public WeChatShare(Activity activity, String appId) {
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    /**
     * False when the file is missing or WeChat is not installed.
     */
    public boolean shareFile(String path) {
        if (path == null || !new File(path).exists() || !api.isWXAppInstalled()) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "file" + System.currentTimeMillis();
        req.scene = 0;
        return api.sendReq(req);
    }
}
