// Stand-in for QSkinLoader (org.qcode.qskinloader.base.utils): its log helper.
package org.qcode.qskinloader.base.utils;

import android.util.Log;

public class Logging {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
