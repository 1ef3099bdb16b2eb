// Stand-in for the Umeng common SDK (com.umeng): records the initialisation.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean initialized;
    private static int deviceType;

    /**
     * Ignores the context and push secret; Umeng's init starts its SDK with them.
     */
    public static void init(Context context, int type, String pushSecret) {
        initialized = true;
        deviceType = type;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static int getDeviceType() {
        return deviceType;
    }
}
