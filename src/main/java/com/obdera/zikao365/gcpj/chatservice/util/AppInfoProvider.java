/*
 * Builds "android_<package>_<versionName>" from the package manager. If the lookup fails or the
 * version name is null, the version part is empty and the string ends with an underscore.
 */
package com.obdera.zikao365.gcpj.chatservice.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 在线客服地址里的 app 参数：平台_包名_版本名。
 */
public class AppInfoProvider {

    public static String getAppInfo(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "android_" + context.getPackageName() + "_" + (versionName == null ? "" : versionName);
    }
}
