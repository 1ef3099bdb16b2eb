// Stand-in for the Weibo SDK (com.sina.weibo.sdk): its log helper.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
