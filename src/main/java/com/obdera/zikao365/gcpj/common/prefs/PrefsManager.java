/*
 * Lazy singleton over one private SharedPreferences file, storing a proxy-play flag, a media-check
 * integer and free-form strings. init must run with a Context before any other instance method,
 * because preferences stays null until then.
 */
package com.obdera.zikao365.gcpj.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private String prefsName = "common_zk365_gcpj";
    private SharedPreferences preferences;
    private static PrefsManager instance;

    public void init(Context context) {
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public void setProxyPlay(boolean isProxy) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("proxy_play", isProxy);
        // commit writes synchronously on the calling thread; the other setters do the same.
        edit.commit();
    }

    public boolean isProxyPlay() {
        // Defaults to true when the flag was never written.
        return preferences.getBoolean("proxy_play", true);
    }

    public int getMediaCheck() {
        return preferences.getInt("mediacheck", 0);
    }

    public void setMediaCheck(int mediacheck) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("mediacheck", mediacheck);
        edit.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public String getString(String key) {
        // A missing key yields the empty string.
        return preferences.getString(key, "");
    }
}
