package com.obdera.framework.common.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.obdera.core.common.util.DeviceUtil2;

/**
 * The device's ids (the device id is also the key of locally encrypted videos and lectures) and
 * the storage folders the app saves into.
 */
public class DeviceInfoHelper {

    /** ANDROID_ID, else the app's kept device id. */
    public static String getAndroidId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.length() == 0 ? DeviceUtil2.getDeviceId(context) : id;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil2.getDeviceId(context);
    }

    /** Key of the app's locally encrypted files: the device id. */
    public static String getDeviceKey(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceCode(Context context) {
        return getDeviceId(context);
    }

    public static String getUid(Context context) {
        return getDeviceId(context);
    }

    /** Root of the external storage, where the configured folders live. */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Key of a video file saved again (repaired): the key of the app's locally encrypted files. */
    public static String getSaveDir(Context context) {
        return getDeviceKey(context);
    }
}
