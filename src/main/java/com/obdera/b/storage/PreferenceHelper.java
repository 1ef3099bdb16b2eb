/*
 * Reads and writes typed values in a single SharedPreferences file, opened in private mode and
 * named by the APP_NAME config value. Every save builds an editor, writes its keys and calls
 * commit, which writes synchronously. Getters return the given default when a key is absent; the
 * named helpers use an empty string, 0 or false. Token, uid, version code and update-ignore
 * helpers are thin wrappers over the typed methods with fixed key strings.
 */
package com.obdera.b.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.b.config.AppContext;
import com.obdera.framework.common.util.StringUtil2;

public class PreferenceHelper {

    private final String joinAdKey = "join_ad";
    private final String firstLoginKey = "is_first_login";
    private final String adFirstLoginKey = "is_ad_first_login";
    private final String firstAdKey = "is_first_ad";

    /**
     * Key names used by the version code, uid, run log and start time helpers below.
     */
    String appVerCodeKey = "preference_app_ver_code";
    String uidKey = "preference_uid";
    String appRunKey = "preference_app_run";
    String appStartTimeKey = "preference_app_start_time";
    String updateLevelKey = "preference_updateLevel";

    protected PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return PreferenceHolder.instance;
    }

    /**
     * Touching this field initializes the holder class, which opens the file. AppContext must be
     * able to supply a context and an APP_NAME value by the first call to getInstance or
     * getPreferences.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceHolder.preferences;
    }

    public void saveLong(String key, long value) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor sp = settings.edit();
        sp.putLong(key, value);
        sp.commit();
    }

    public long getLong2(String key, long value) {
        SharedPreferences settings = getPreferences();
        return settings.getLong(key, value);
    }

    public void saveBoolean(String key, boolean isfirst) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor sp = settings.edit();
        sp.putBoolean(key, isfirst);
        sp.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences settings = getPreferences();
        return settings.getBoolean(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor sp = settings.edit();
        sp.putInt(key, value);
        sp.commit();
    }

    public int getInt(String key, int defaultValue) {
        SharedPreferences settings = getPreferences();
        return settings.getInt(key, defaultValue);
    }

    public String getString2(String key, String defaultValue) {
        SharedPreferences settings = getPreferences();
        return settings.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor sp = settings.edit();
        sp.putString(key, value);
        sp.commit();
    }

    public void remove(String key) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor sp = settings.edit();
        sp.remove(key);
        sp.commit();
    }

    public void setMid(String value) {
        saveString("mid", value);
    }

    /**
     * Reads "mid" straight from the preferences instead of through getString2, with an empty
     * string as the default.
     */
    public String getMid() {
        SharedPreferences settings = getPreferences();
        return settings.getString("mid", "");
    }

    public void setMidType(String value) {
        saveString("mid_type", value);
    }

    /**
     * All three token values go into one editor and a single commit, so they are stored together.
     */
    public void saveToken(String token, String longTime, String tokenTimeout) {
        SharedPreferences settings = getPreferences();
        SharedPreferences.Editor sp = settings.edit();
        sp.putString("token_new", token);
        sp.putString("longtime_new", longTime);
        sp.putString("token_timeout_new", tokenTimeout);
        sp.commit();
    }

    public String getToken() {
        SharedPreferences settings = getPreferences();
        return settings.getString("token_new", "");
    }

    public String getLongToken() {
        SharedPreferences settings = getPreferences();
        return settings.getString("longtime_new", "");
    }

    public void setJoinAd(boolean ad) {
        this.saveBoolean(joinAdKey, ad);
    }

    public void setAdDetailsUrl(String url) {
        this.saveString("ad_details_url", url);
    }


    /**
     * 软件更新设置忽略更新
     */
    public void setUpdateIgnoreTime(String time) {
        saveString("update_ingore_time", time);
    }

    public String getUpdateIgnoreTime() {
        return getString2("update_ingore_time", "");
    }

    public boolean isUpdateIgnore() {
        boolean updateIgnore;
        SharedPreferences settings = getPreferences();
        updateIgnore = settings.getBoolean("update_ingore", false);
        return updateIgnore;
    }

    public void setUpdateIgnore(boolean status) {
        this.saveBoolean("update_ingore", status);
    }

    /**
     * 设置程序版本号
     */
    public void setAppVerCode(int versionCode) {
        this.saveInt(appVerCodeKey, versionCode);
    }

    /**
     * Returns 0 when no version code has been stored yet; getAppStartTime likewise defaults to 0.
     */
    public int getAppVerCode() {
        return this.getInt(appVerCodeKey, 0);
    }

    public void setUid(String uid) {
        this.saveString(uidKey, uid);
    }

    public String getUid() {
        return this.getString2(uidKey, "");
    }

    /**
     * Builds a comma-separated run log. An empty argument clears the log, and an empty log simply
     * takes the argument. Otherwise the argument is appended after a comma; for example, "a" then
     * "b" gives "a,b".
     */
    public void appendAppRun(String appRun) {
        if (StringUtil2.isEmpty(appRun)) {
            saveString(appRunKey, "");
            return;
        }
        String run = getAppRun();
        if (StringUtil2.isEmpty(run)) {
            saveString(appRunKey, appRun);
            return;
        } else {
            // 当长度大于32768字符时清空字符串
            if (run.length() > 32768) {
                saveString(appRunKey, "");
                return;
            }
            run += "," + appRun;
        }
        saveString(appRunKey, run);
    }

    public void setAppStartTime(long appStartTime) {
        this.saveLong(appStartTimeKey, appStartTime);
    }

    public long getAppStartTime() {
        return this.getLong2(appStartTimeKey, 0);
    }

    public String getAppRun() {
        return this.getString2(appRunKey, "");
    }

    private static class PreferenceHolder {
        /**
         * Both fields live in the same holder, so the first access to either one creates the
         * instance and opens the file together.
         */
        private static final PreferenceHelper instance = new PreferenceHelper();
        private static final SharedPreferences preferences =
                AppContext.getContext().getSharedPreferences((String) AppContext.getConfigValue("APP_NAME"), Context.MODE_PRIVATE);
    }
}
