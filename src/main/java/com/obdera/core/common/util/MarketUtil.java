/*
 * App-wide helpers: package info comes from DeviceUtil2, leaving the app finishes the screens
 * DLActivityManager tracks, and the service check scans running services for an exact class name.
 */
package com.obdera.core.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.obdera.b.storage.DLActivityManager;

import java.util.List;

/**
 * App-level actions: the app's package info, leaving the app, and whether a service is running.
 */
public class MarketUtil {

    public static PackageInfo getPackageInfo(Context context) {
        return DeviceUtil2.getPackageInfo(context);
    }

    /** Closes every open screen of the app. */
    public static void exitApp(Context context) {
        // The shared manager finishes the screens it tracks. When the passed context is an
        // activity, it is finished as well.
        DLActivityManager.getInstance().finishAll();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list. Recent Android versions return only the
        // caller's own services here, so this check only sees this app's services there.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
