/*
 * Shows a bottom share popup and sends a ShareMessage to WeChat or QQ. showShareDialog wires popup
 * item 0 to shareByWeChat and item 1 to shareByQQ, and each of these branches on shareType.
 * "share_app" sends straight through the platform wrapper, "share_web" and "share_hot_video" go
 * through sendWeChatMessage or shareQQNews, and "share_txt" sends nothing. sendWeChatMessage may
 * first fetch a thumbnail on a background task and send from its callback, keeping the activity
 * and message in static fields until then. QQ sharing keeps its Tencent instance in the static
 * QQApi.tencent field across calls.
 */
package com.obdera.zikao365.gcpj.information.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.obdera.framework.common.util.ConfigManager;
import com.obdera.share.QQApi;
import com.obdera.share.WeChatApi;
import com.obdera.share.listener.ShareListener;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.information.entities.ShareMessage;
import com.obdera.zikao365.gcpj.information.view.widget.ShareView;
import com.tencent.tauth.Tencent;

public class ShareHelper {
    /**
     * Hold the message for sendWeChatMessage until the thumbnail callback runs; the callback clears
     * these fields after sending.
     */
    private static Activity activity;
    private static ShareMessage message;

    /**
     * shareType must not be null, because both share methods switch on it and a switch on a null
     * String throws NullPointerException.
     */
    public static void showShareDialog(final Activity activity, final ShareMessage message, final String shareType) {
        final PopupWindow popup = new PopupWindow(activity);
        // Being focusable and outside-touchable with a non-null background lets a tap outside the
        // popup, or the back key, dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ShareView view = new ShareView(activity);
        view.setItemClick(new ShareView.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions other than 0 and 1 share nothing but still dismiss the popup.
                switch (position) {
                    case 0:
                        shareByWeChat(activity, message, shareType);
                        break;
                    case 1:
                        shareByQQ(activity, message, shareType);
                        break;
                    default:
                        break;
                }
                popup.dismiss();
            }
        });

        // Both the cancel text and the background area only dismiss the popup, so nothing is
        // shared.
        view.getTv_cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        view.getRl_background().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        popup.setContentView(view);
        // Full width and content height, anchored to the decor view's bottom edge with no offset,
        // so the sheet sits along the bottom of the screen.
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 通过微信分享
     */
    private static void shareByWeChat(Activity activity, ShareMessage message, String shareType) {
        WeChatApi wechatApi =
                new WeChatApi(activity, "YOUR_WECHAT_APP_ID");
        switch (shareType) {
            case "share_app":
                // The app share always uses the launcher icon and an empty fifth argument, with no
                // thumbnail download.
                wechatApi.send(0,
                        message.getTitle(),
                        message.getContent(),
                        message.getUrl(),
                        "",
                        R.drawable.ic_launcher);
                break;
            case "share_web":
            case "share_hot_video":
                sendWeChatMessage(0, activity, message);
                break;
            // "share_txt", like any shareType not listed, sends nothing.
            case "share_txt":
                break;
        }
    }

    /**
     * 通过QQ分享
     */
    private static void shareByQQ(Activity activity, ShareMessage message, String shareType) {
        QQApi qqapi = new QQApi(activity, "YOUR_QQ_APP_ID");
        // Prefers the message's own thumbnail URL; when that is null or empty, falls back to the
        // APP_SHARE_IMAGE_URL config property, which is null if the property is absent.
        String logo_url = "";
        if (!TextUtils.isEmpty(message.getThumbUrl())) {
            logo_url = message.getThumbUrl();
        } else {
            logo_url = ConfigManager.getInstance().getProperties().getProperty("APP_SHARE_IMAGE_URL");
        }
        switch (shareType) {
            case "share_app":
                // Creates the shared Tencent instance only when none exists yet, so an instance
                // made earlier is reused.
                if (QQApi.tencent == null) {
                    if (QQApi.tencent == null) {
                        QQApi.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
                    }
                }
                qqapi.share(message.getTitle(),
                        message.getContent(),
                        message.getUrl(),
                        logo_url,
                        activity.getResources().getString(R.string.app_name),
                        ShareListener.create());
                break;
            case "share_web":
            case "share_hot_video":
                // Web and video shares go through shareQQNews, which builds the QQ request bundle
                // itself instead of calling qqapi.
                shareQQNews(activity,message,logo_url);
                break;
            case "share_txt":
                break;
        }
    }

    private static void shareQQNews(Activity activity, ShareMessage message, String logo_url) {
        // Replaces QQApi.tencent on every call, using QQApi.appId rather than the literal in
        // shareByQQ, so later app shares reuse this instance.
        QQApi.tencent = Tencent.createInstance(QQApi.appId, activity);
        // The thumbnail URL chosen in shareByQQ goes in as imageUrl, alongside the title, summary,
        // target URL and app name read by Tencent.shareToQQ.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", message.getTitle());
        params.putString("summary", message.getContent());
        params.putString("targetUrl", message.getUrl());
        params.putString("imageUrl", logo_url);
        params.putString("appName", activity.getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        QQApi.tencent.shareToQQ(activity, params, ShareListener.create());
    }
    /**
     * 用于将消息分享到微信
     *
     * @param flag    好友or朋友圈
     */
    public static void sendWeChatMessage(int flag, Activity context, ShareMessage msg) {
        WeChatApi api = new WeChatApi(context, "YOUR_WECHAT_APP_ID");
        // These fields are set on every call, and only the thumbnail branch below resets them.
        activity = context;
        message = msg;

        // With no thumbnail URL the message goes out at once with the launcher icon; otherwise
        // sending waits for ThumbnailLoader to finish.
        if (TextUtils.isEmpty(msg.getThumbUrl())) {
            api.send(flag,
                    msg.getTitle(),
                    msg.getContent(),
                    msg.getUrl(),
                    "",
                    R.drawable.ic_launcher);
        } else {
            ThumbnailLoader.BitmapCallback callback = new ThumbnailLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    // ThumbnailLoader calls back from onPostExecute, already on the main thread,
                    // so runOnUiThread runs this block at once rather than posting it.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is always 150 by 150: the downloaded image scaled, or the
                            // launcher icon scaled when the download yields null.
                            api.sendWithBitmap(flag,
                                    msg.getTitle(),
                                    msg.getContent(),
                                    msg.getUrl(),
                                    bitmap,
                                    R.drawable.ic_launcher);
                            activity = null;
                            message = null;
                        }
                    });
                }
            };
            // Each share gets a new task, and execute starts the download off the main thread;
            // sending happens only when it finishes, so a second sendWeChatMessage before then
            // replaces the static fields.
            ThumbnailLoader loader = new ThumbnailLoader(context, callback);
            loader.execute(msg.getThumbUrl());
        }

    }


}
