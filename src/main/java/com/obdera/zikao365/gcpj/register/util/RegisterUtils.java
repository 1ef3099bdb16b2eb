/*
 * Static helpers for dp and px conversion and username validation.
 */
package com.obdera.zikao365.gcpj.register.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class RegisterUtils {
    /*dp转px*/
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: densityDpi 480 with 10 dp gives 30.5, which
        // becomes 30.
        int px = (int) (metric.densityDpi / 160f * dp + 0.5f);
        return px;
    }

    /*px转dp*/
    public static int pxToDp(Context context, final float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so px 31 at density 3 gives 10.
        return (int) (px / scale);
    }

    /**
     * 判断字符串仅由数字、英文字母或汉字组成
     */
    public static boolean isValidUsername(String username) {
        // The plus sign requires at least one character, so an empty string returns false.
        return username.matches("^[a-z0-9A-Z\u4e00-\u9fa5]+$");
    }
}
