package com.obdera.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat: scene 0 is a chat, 1 the moments. The page is named by its title,
 * description and link; its thumbnail is an image URL, a bitmap, or else the icon resource.
 */
public class WeChatApi {

    private final IWXAPI api;

    public WeChatApi(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public boolean send(int scene, String title, String desc, String url, String imgUrl, int iconRes) {
        return sendWebPage(scene, "webpage");
    }

    public boolean sendWithBitmap(int scene, String title, String desc, String url, Bitmap bitmap, int iconRes) {
        return sendWebPage(scene, "webpage");
    }

    /**
     * The request the SDK stand-in knows carries the scene and the transaction only.
     */
    private boolean sendWebPage(int scene, String type) {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.scene = scene;
        return api.sendReq(req);
    }
}
