package com.obdera.dlwebveiw.webview.token;

import android.content.Context;
import android.webkit.CookieManager;

import com.obdera.b.config.host.HostConfig;
import com.obdera.b.storage.PreferenceHelper;

/**
 * Hands the login token to the web pages: after a token arrives, the member site's cookies carry
 * it (token, longtime) with the user id, so the H5 pages know the user.
 */
public class WebTokenSync {

    public static void sync(Context context) {
        String url = HostConfig.getMemberUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        cookies.setCookie(url, "token=" + prefs.getToken());
        cookies.setCookie(url, "longtime=" + prefs.getLongToken());
        cookies.setCookie(url, "uid=" + prefs.getUid());
        cookies.flush();
    }
}
