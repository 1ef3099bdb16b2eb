/*
 * Gathers device and app facts from the package manager, system settings, Build fields, /proc and
 * /sys files and storage statistics. Most methods resolve their context through app(), which falls
 * back to the global AppContext when given null and prefers the application context. The device id
 * is computed once and cached in a volatile static field, and refresh() clears that field to force
 * a new read. Several methods are plain aliases of one another (version name, device id, model).
 * Most string getters turn a missing value into "" rather than null.
 */
package com.obdera.core.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.obdera.b.config.AppContext;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.dlnet.DLCoreApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts sent with requests: app version, app key, device id and name, and the
 * system, memory and storage figures shown on the device-info screen.
 */
public class DeviceUtil2 {
    /**
     * Preferences file and key that hold the generated fallback id, used when ANDROID_ID is null
     * or empty.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    /**
     * Volatile so that an id cached by one thread is visible to the others.
     */
    private static volatile String deviceId;

    /**
     * Returns null only when no context is passed and AppContext has none. Apart from getDeviceId,
     * callers use the result directly, so they need a context to be available.
     */
    private static Context app(Context context) {
        Context c = context != null ? context : AppContext.getContext();
        return c == null ? null : (c.getApplicationContext() != null ? c.getApplicationContext() : c);
    }

    /** Reads the cached facts again (the device id is read once per process otherwise). */
    public static void init() {
        // Fills the cache only when it is empty and keeps an id already cached; refresh() is what
        // forces a fresh read.
        getDeviceId();
    }

    public static void refresh() {
        // Clearing the field first makes getDeviceId skip its cache and read ANDROID_ID or the
        // preferences again.
        deviceId = null;
        getDeviceId();
    }

    // ---- app version ----

    public static PackageInfo getPackageInfo(Context context) {
        Context c = app(context);
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package isn't found, a stub is returned with an empty
            // versionName, so callers can read its fields without a null check; its versionCode
            // stays 0.
            PackageInfo info = new PackageInfo();
            info.packageName = c.getPackageName();
            info.versionName = "";
            return info;
        }
    }

    public static String getVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    public static String getVerName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionCodeString(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    // ---- app key ----

    /**
     * The app's key: the code of the running application (DLCoreApplication.getAppCode()), else
     * the configured APP_NAME.
     */
    public static String getAppKey(Context context) {
        Context c = app(context);
        // Only the Application subclass supplies an app code. A plain context, or a null from
        // app(), falls through to the configured APP_NAME, and a missing APP_NAME becomes "".
        if (c instanceof DLCoreApplication) {
            return ((DLCoreApplication) c).getAppCode();
        }
        Object name = AppContext.getConfigValue("APP_NAME");
        return name == null ? "" : String.valueOf(name);
    }

    public static String getAppKey() {
        return getAppKey(null);
    }

    // ---- device ----

    /**
     * ANDROID_ID, else an id made once and kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = deviceId;
        if (id != null) {
            return id;
        }
        Context c = app(context);
        if (c == null) {
            return "";
        }
        // ANDROID_ID can be null or empty. In that case a random UUID with its four dashes removed
        // (32 hex characters) is made once and stored, so the same id survives restarts.
        id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                // apply() writes in the background. The id is returned at once, and the static
                // field serves it for the rest of this process.
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        deviceId = id;
        return id;
    }

    public static String getDeviceId() {
        return getDeviceId(null);
    }

    public static String getMachineId() {
        return getDeviceId(null);
    }

    /** The stored machine id (prefs "mid"), set to the device id the first time. */
    public static String getMid(Context context) {
        // The mid is filled lazily: the first call stores the device id, and later calls return
        // the stored value even if refresh() later yields a different device id.
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        String mid = prefs.getMid();
        if (mid == null || mid.length() == 0) {
            mid = getDeviceId(context);
            prefs.setMid(mid);
        }
        return mid;
    }

    public static String getDeviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The Android API level. */
    public static String getLevel(Context context) {
        // Gives the same value as getSystemSDK.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** Value of the "authorization" header: the saved login token. */
    public static String getAuthorization() {
        String token = PreferenceHelper.getInstance().getToken();
        return token == null ? "" : token;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = app(context).getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    // ---- system facts ----

    public static String getSystemModel() {
        return getDeviceName();
    }

    public static String getSystemRelase() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getSystemSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSystemTime() {
        // Locale.CHINA fixes the digits and separators whatever the device locale is. The time
        // zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getCpuName() {
        // The "Hardware" line is tried first, then "model name". The text after the first colon is
        // returned, so "Hardware\t: abc" gives "abc". When neither line is found or the file can't
        // be read, Build.HARDWARE is used.
        String line = readFirstMatch("/proc/cpuinfo", "Hardware");
        if (line == null) line = readFirstMatch("/proc/cpuinfo", "model name");
        if (line != null && line.indexOf(':') >= 0) {
            return line.substring(line.indexOf(':') + 1).trim();
        }
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    /** Current CPU frequency in kHz as text, "" when unknown. */
    public static String getCurCpuFreq() {
        // An empty prefix matches the very first line, because every string starts with "".
        String line = readFirstMatch("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "");
        return line == null ? "" : line.trim();
    }

    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) app(context).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place. availMem and totalMem are byte counts, which Formatter
        // turns into short readable text.
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(app(context), mi.availMem);
    }

    public static String getTotal1Memory(Context context) {
        ActivityManager am = (ActivityManager) app(context).getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(app(context), mi.totalMem);
    }

    /** Free space of the volume holding path, as text. */
    public static String getFreeSize(String path) {
        try {
            // StatFs throws for a path that can't be measured, and that case ends as "0 B".
            StatFs fs = new StatFs(path);
            return Formatter.formatFileSize(AppContext.getContext(), fs.getAvailableBytes());
        } catch (RuntimeException e) {
            return "0 B";
        }
    }

    /** Total size of the volume holding path, as text. */
    public static String getMemorySize(String path) {
        try {
            StatFs fs = new StatFs(path);
            return Formatter.formatFileSize(AppContext.getContext(), fs.getTotalBytes());
        } catch (RuntimeException e) {
            return "0 B";
        }
    }

    private static String readFirstMatch(String file, String prefix) {
        // Any read error, such as a missing file or denied access, returns null, the same as
        // finding no matching line.
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
