/*
 * Saves and restores a Weibo Oauth2AccessToken in the SharedPreferences file
 * "com_weibo_sdk_android". The uid, access token, refresh token and expiry are written under fixed
 * keys that loadToken reads back.
 */
package com.obdera.zikao365.gcpj.information.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 使用sharepreference的方法保存微博的token数据
 */
public class WeiboTokenKeeper {

    /**
     * 方法描述：保存用户的信息
     *
     * @param token 微博的token   access_token，expires_in，uid
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing and reports nothing.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * 方法描述：读取token
     */
    public static Oauth2AccessToken loadToken(Context context) {
        if (context == null) {
            return null;
        }

        // 从sharepreference中获取我们的token信息
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        // The "expires_in" key holds the value of getExpiresTime, so it is restored with
        // setExpiresTime to match.
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
