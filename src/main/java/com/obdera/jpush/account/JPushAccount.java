/*
 * Keeps one shared instance holding the application context set by init, plus a protocol version
 * that starts empty. The uid is not stored here but read from PreferenceHelper on each call.
 * getContext returns null until init has run.
 */
package com.obdera.jpush.account;

import android.content.Context;

import com.obdera.b.storage.PreferenceHelper;

/**
 * 推送账号：当前登录用户的 uid（推送消息按 uid 保存）与推送协议版本。
 */
public class JPushAccount {

    private static final JPushAccount INSTANCE = new JPushAccount();

    private Context context;
    private String version = "";

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static JPushAccount getInstance() {
        return INSTANCE;
    }

    /** 登录后保存的 uid，未登录时为空 */
    public String getUid() {
        return PreferenceHelper.getInstance().getUid();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public Context getContext() {
        return context;
    }
}
