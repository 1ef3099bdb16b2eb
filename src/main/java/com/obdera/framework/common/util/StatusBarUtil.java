/*
 * Reads the platform's status_bar_height dimension, in pixels.
 */
package com.obdera.framework.common.util;

import android.content.Context;

/**
 * Height of the system status bar.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Without that resource it falls back to 24dp, rounded; e.g. at density 3 this gives 72
        // px.
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
