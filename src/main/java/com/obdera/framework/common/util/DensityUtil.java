package com.obdera.framework.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Screen density conversions and touch-area helpers; {@link #init(Context)} reads the screen once
 * at start-up.
 */
public class DensityUtil {
    public static int screenWidth;
    public static int screenHeight;
    private static float density = 1f;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        density = appContext.getResources().getDisplayMetrics().density;
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static String getString(int resId) {
        return appContext == null ? "" : appContext.getString(resId);
    }

    /**
     * Enlarges the touch area of view by the given pixels on each side (through the parent's
     * TouchDelegate).
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Whether the device is a tablet (smallest screen width of 600dp or more); the download path
     * tip shows only there.
     */
    public static boolean isTablet() {
        if (appContext == null) {
            return false;
        }
        Configuration c = appContext.getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600
                || (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isAllowed() {
        return isTablet();
    }

    public static boolean isAvailable() {
        return isTablet();
    }

    public static boolean canShowTip() {
        return isTablet();
    }
}
