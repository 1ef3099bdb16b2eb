package com.obdera.dldownload.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.b.config.AppContext;

/**
 * Download settings, kept in the app's preferences: Wi-Fi only, scrambled (proxy-played) files,
 * HD or SD, video or audio, more threads, server check, download folder.
 */
public class DownloadConfig {

    private static final String PREFS = "download_config";

    private static DownloadConfig instance;

    public static synchronized DownloadConfig getInstance() {
        if (instance == null) {
            instance = new DownloadConfig();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Downloads run only on Wi-Fi. */
    public boolean isOnlyWifi() {
        return prefs().getBoolean("only_wifi", true);
    }

    public void setOnlyWifi(boolean onlyWifi) {
        put("only_wifi", onlyWifi);
    }

    /**
     * Downloaded videos are scrambled for the local proxy player and fetched from the secure
     * path.
     */
    public boolean isProxyEnabled() {
        return prefs().getBoolean("proxy", true);
    }

    public void setProxyEnabled(boolean enabled) {
        put("proxy", enabled);
    }

    /** "1" HD, "0" SD. */
    public String getDefinition() {
        return prefs().getString("definition", "0");
    }

    public void setDefinition(String definition) {
        put("definition", definition);
    }

    /** 0 video, 1 audio. */
    public int getDownloadType() {
        return prefs().getInt("download_type", 0);
    }

    public void setDownloadType(int type) {
        prefs().edit().putInt("download_type", type).apply();
    }

    /** More download threads. */
    public boolean isThreadEnabled() {
        return prefs().getBoolean("thread", false);
    }

    public void setThreadEnabled(boolean enabled) {
        put("thread", enabled);
    }

    public boolean isUrlCheck() {
        return prefs().getBoolean("url_check", false);
    }

    public void setUrlCheck(boolean check) {
        put("url_check", check);
    }

    /** The folder chosen for downloads, "" while none is chosen. */
    public String getDownloadPath() {
        return prefs().getString("download_path", "");
    }

    public void setDownloadPath(String path) {
        put("download_path", path);
    }

    public void setRestricted(boolean restricted) {
        put("restricted", restricted);
    }
}
