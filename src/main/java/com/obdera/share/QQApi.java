package com.obdera.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares a link to QQ. The Tencent instance is kept for the whole app; the app id is the one the
 * last QQApi was made with.
 */
public class QQApi {

    public static Tencent tencent;
    public static String appId;

    private final Activity activity;

    public QQApi(Activity activity, String appId) {
        this.activity = activity;
        QQApi.appId = appId;
    }

    /**
     * Shares a web link with its title, summary and image to a QQ chat; the listener hears how it
     * went.
     */
    public void share(String title, String summary, String url, String imgUrl, String appName,
                      IUiListener listener) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, activity);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", appName);
        tencent.shareToQQ(activity, params, listener);
    }
}
