package com.obdera.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat: scene 0 is a chat, 1 the moments. The page is named by its title,
 * description and link; its thumbnail is a bitmap, or else the icon resource.
 */
public class WeChatApi {

    private final Context context;
    private final IWXAPI api;

    public WeChatApi(Context context, String appId) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public boolean send(int scene, String title, String desc, String url, String imgUrl, int iconRes) {
        return sendWithBitmap(scene, title, desc, url, null, iconRes);
    }

    public boolean sendWithBitmap(int scene, String title, String desc, String url, Bitmap bitmap, int iconRes) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        message.setThumbImage(bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), iconRes));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
