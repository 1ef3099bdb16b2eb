/*
 * Singleton whose getters read the signing token and the long-lived token from AppPrefs on every
 * call, so nothing is cached here.
 */
package com.obdera.zikao365.gcpj.app.config;

/**
 * 请求签名用的令牌：与 AppPrefs 保存的是同一份（secretKey 即令牌，ltime 即长效令牌）。
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getSecretKey() {
        return AppPrefs.getInstance2().getSecret();
    }

    public String getLtime() {
        return AppPrefs.getInstance2().getLtime();
    }
}
