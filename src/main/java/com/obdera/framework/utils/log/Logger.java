/*
 * Routes every log call through out, which writes to logcat and may append a timestamped line to
 * one or two files on primary external storage. Logcat gets a message while isDebug is on, and
 * always at WARN and ERROR. The file steps run only once the app context exists and CONFIG_READY
 * is true. The debug file needs the message shown and the is_debuggable preference, while the
 * record log needs only is_recordlog. The public methods are aliases that pick a priority and
 * build the text.
 */
package com.obdera.framework.utils.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.obdera.b.config.AppContext;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.DateUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Debug log; logcat and the file that 设置 → 高级设置 exports (while its debug switch is on) take
 * it while {@link #isDebug} is on (errors and warnings always). The record log that it views takes
 * all of it while its record-log switch is on.
 */
public class Logger {
    public static boolean isDebug = true;

    /**
     * String.valueOf turns a null message into the text "null" instead of failing.
     */
    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    /**
     * Kept for the start-up call; the log needs no set-up.
     */
    public static void init(Context context) {
    }

    public static void log(String tag, String msg) {
        out(Log.DEBUG, tag, text(msg));
    }

    public static void log(String tag, String format, Object arg) {
        out(Log.DEBUG, tag, safeFormat(format, arg));
    }

    public static void logFormat(String tag, String format, Object arg) {
        log(tag, format, arg);
    }

    public static void logWithArgs(String tag, String format, Object[] args) {
        out(Log.DEBUG, tag, safeFormat(format, args));
    }

    public static void debug(String tag, String msg) {
        out(Log.DEBUG, tag, text(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        out(Log.INFO, tag, text(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        out(Log.VERBOSE, tag, text(msg));
    }

    public static void warn(String tag, String msg) {
        out(Log.WARN, tag, text(msg));
    }

    public static void error(String tag, String msg) {
        out(Log.ERROR, tag, text(msg));
    }

    public static void error(String tag, String msg, String detail) {
        out(Log.ERROR, tag, text(msg) + text(detail));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    private static void out(int priority, String tag, String msg) {
        // Example: with isDebug false, an info message skips logcat and the debug file but still
        // reaches the record log when that switch is on; warn passes both gates.
        boolean shown = isDebug || priority >= Log.WARN;
        if (shown) Log.println(priority, tag, msg);
        Context context = AppContext.getContext();
        // Until the context exists and CONFIG_READY is true, only logcat output happens and the
        // preferences are not read.
        if (context == null || !Boolean.TRUE.equals(AppContext.getConfigValue("CONFIG_READY"))) {
            return;
        }
        SharedPreferences prefs = PreferenceHelper.getPreferences();
        boolean debug = shown && prefs.getBoolean("is_debuggable", false);
        boolean record = prefs.getBoolean("is_recordlog", false);
        // With neither switch on, or storage not mounted, no file is written.
        if (!(debug || record) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String line = DateUtil2.format(new Date()) + " " + tag + ": " + msg + "\n";
        if (debug) {
            append(root + context.getPackageName() + ".txt", line);
        }
        // The record log goes under the configured basepath directory, named after the package;
        // the debug file sits at the storage root.
        if (record) {
            append(root + ConfigManager.getInstance().getProperty("basepath") + File.separator
                    + context.getPackageName() + ".recordlog.txt", line);
        }
    }

    /**
     * Synchronized on the class so concurrent calls in this process don't interleave their lines.
     * Each call creates missing parent directories and reopens the file in append mode.
     */
    private static synchronized void append(String path, String line) {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream file = new FileOutputStream(path, true)) {
            file.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("Logger", path + ": " + e);
        }
    }

    private static String safeFormat(String format, Object... args) {
        try {
            return String.format(String.valueOf(format), args);
        } catch (RuntimeException ex) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
