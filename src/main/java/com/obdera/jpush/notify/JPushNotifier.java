/*
 * Starts the app's launch activity when a notification is opened, and does nothing if the package
 * has no launch intent.
 */
package com.obdera.jpush.notify;

import android.content.Context;
import android.content.Intent;

/**
 * 没有设置推送处理时，点开通知即启动应用。
 */
public class JPushNotifier {

    public static void onNotificationOpened(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is required when starting an activity from a context that may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
