/*
 * Wraps one private SharedPreferences file as a lazily created singleton that stores and reads a
 * few string and boolean settings. Setters write synchronously with commit, and getters return a
 * fixed default when a key is absent.
 */
package com.obdera.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class FramePreferences {

    // 声明Shared Preferences
    public SharedPreferences prefs;

    private String prefName = "FramePreference";
    private Context context;

    private static FramePreferences instance;

    /**
     * Reads BaseVolleyApplication.appContext, so that context must be set before the first
     * getInstance call.
     */
    protected FramePreferences() {
        initPrefs(BaseVolleyApplication.appContext);
    }

    private void initPrefs(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static FramePreferences getInstance() {
        if (instance == null) {
            instance = new FramePreferences();
        }
        return instance;
    }

    /**
     * 保存mid
     */
    public void setMid(String mid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mid", mid);
        // commit writes to disk before returning, so a getMid call right after sees the new value.
        editor.commit();
    }

    public String getMid() {
        // Returns an empty string when no mid has been saved.
        return prefs.getString("mid", "");
    }

    public void setMidType(String midType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mid_type", midType);
        editor.commit();
    }

    /**
     * 用户cookies
     */
    public String getUserCookies() {
        return prefs.getString("user_cookies", "");
    }

    public String getAppFlag() {
        return prefs.getString("app_flag", "");
    }

    public boolean isUseHttps() {
        // Returns false until some code stores use_https.
        return prefs.getBoolean("use_https", false);
    }

}
