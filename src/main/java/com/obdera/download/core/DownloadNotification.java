/*
 * Builds one status-bar notification on a low-importance channel and redraws it on each progress
 * update until cancel removes it. The builder made in the constructor is kept and reused, so every
 * update changes only the text and bar of the same notification id. setOnlyAlertOnce keeps
 * repeated updates from sounding again, and setOngoing keeps the user from swiping the
 * notification away.
 */
package com.obdera.download.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Status-bar notification that shows the progress of the file being downloaded. Tapping it opens
 * the class the app hands in (its start screen).
 */
public class DownloadNotification {

    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1001;

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;

    private DownloadNotification(Context context, Class<?> targetClass, String title, int iconRes) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older systems skip this step and the
        // channel id goes unused.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        // Without a target class the notification has no tap action.
        if (targetClass != null) {
            Intent intent = new Intent(context, targetClass);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    public static DownloadNotification create(Context context, Class<?> targetClass, String title, int iconRes) {
        return new DownloadNotification(context, targetClass, title, iconRes);
    }

    /** Shows the file name and its percent. */
    public void update(int percent, String fileName) {
        // With no NotificationManager, updates do nothing.
        if (manager == null) {
            return;
        }
        // The bar's maximum is fixed at 100, so percent is read on a 0 to 100 scale; e.g. 42 with
        // "a.mp4" shows "a.mp4 42%".
        builder.setContentText(fileName + " " + percent + "%").setProgress(100, percent, false);
        // Notifying again with the same id replaces the shown notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
