package com.obdera.framework.utils.log;

import android.util.Log;

/**
 * Debug log; silent unless {@link #isDebug} is on.
 */
public class Logger {
    public static boolean isDebug = true;

    public static void log(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String format, Object arg) {
        if (isDebug) Log.d(tag, String.format(format, arg));
    }
}
