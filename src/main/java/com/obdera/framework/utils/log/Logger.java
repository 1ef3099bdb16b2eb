package com.obdera.framework.utils.log;

import android.content.Context;
import android.util.Log;

/**
 * Debug log; silent unless {@link #isDebug} is on (errors and warnings always go out).
 */
public class Logger {
    public static boolean isDebug = true;

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    /**
     * Kept for the start-up call; the log needs no set-up.
     */
    public static void init(Context context) {
    }

    public static void log(String tag, String msg) {
        if (isDebug) Log.d(tag, text(msg));
    }

    public static void log(String tag, String format, Object arg) {
        if (isDebug) Log.d(tag, safeFormat(format, arg));
    }

    public static void logFormat(String tag, String format, Object arg) {
        log(tag, format, arg);
    }

    public static void logWithArgs(String tag, String format, Object[] args) {
        if (isDebug) Log.d(tag, safeFormat(format, args));
    }

    public static void debug(String tag, String msg) {
        if (isDebug) Log.d(tag, text(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug) Log.i(tag, text(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (isDebug) Log.v(tag, text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void error(String tag, String msg, String detail) {
        Log.e(tag, text(msg) + text(detail));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    private static String safeFormat(String format, Object... args) {
        try {
            return String.format(String.valueOf(format), args);
        } catch (RuntimeException ex) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
