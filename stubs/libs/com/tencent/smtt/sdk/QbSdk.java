// Stand-in for Tencent X5 (com.tencent.smtt): the X5 core is never present here, so initialisation
// reports that the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5CoreLoaded);
    }

    private static boolean initCalled;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        initCalled = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static boolean isInitX5EnvironmentCalled() {
        return initCalled;
    }

    public static boolean isTbsCoreInited() {
        return false;
    }
}
