package com.obdera.zikao365.gcpj.skinloader.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.qcode.qskinloader.base.utils.Logging;

/**
 * 使用SharedPreferences保存配置项
 */
public class SkinSettings {

    private static volatile SkinSettings instance = null;

    private SharedPreferences preferences = null;

    private SkinSettings(Context context) {
        preferences = context.getSharedPreferences("SKinSettings", Context.MODE_PRIVATE);
    }

    public static SkinSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinSettings.class) {
                if (instance == null) {
                    instance = new SkinSettings(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存到SharedPreferences
     */
    public void putSetting(String key, String value) {
        try {
            // 去除空字符
            if (value != null) {
                value = value.replace("\u0000", "");
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            Logging.e("SettingsImpl", "setSetting(" + key + ", "
                    + value + ")", e);
        }
    }

    /**
     * 从配置文件中读取
     */
    public String getSetting(String key, String defaultValue) {
        String result = defaultValue;
        try {
            result = preferences.getString(key, defaultValue);
        } catch (Exception e) {
            Logging.e("SettingsImpl", "getString()", e);
        }
        return result;
    }
}
