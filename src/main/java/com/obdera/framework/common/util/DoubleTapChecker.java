package com.obdera.framework.common.util;

/**
 * Guards against repeated clicks: true when called again within the interval of the last call
 * that passed.
 */
public class DoubleTapChecker {
    private static final int DEFAULT_INTERVAL_MS = 1000;
    private static long lastTime;

    public static boolean isDoubleTap() {
        return isDoubleTap(DEFAULT_INTERVAL_MS);
    }

    public static synchronized boolean isDoubleTap(int intervalMs) {
        long now = System.currentTimeMillis();
        if (lastTime != 0 && now - lastTime < intervalMs) {
            return true;
        }
        lastTime = now;
        return false;
    }

    public static boolean isFastClick(int intervalMs) {
        return isDoubleTap(intervalMs);
    }

    public static boolean isFastDoubleClick(int intervalMs) {
        return isDoubleTap(intervalMs);
    }
}
