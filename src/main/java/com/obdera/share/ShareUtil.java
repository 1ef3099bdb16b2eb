package com.obdera.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtil {

    /**
     * Whether the app with this package name is installed (QQ, WeChat, ...).
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
