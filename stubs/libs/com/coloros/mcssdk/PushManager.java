// Stand-in for the ColorOS push SDK (com.coloros.mcssdk): no ColorOS push service on this device.
package com.coloros.mcssdk;

import android.content.Context;

public class PushManager {
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
