/*
 * Downloads an APK through the system DownloadManager and hands the finished file to the package
 * installer. onCreate registers a completion receiver and an observer on the downloads provider.
 * onStart builds a Wi-Fi-only request and enqueues it through startDownload; when that is not
 * possible it opens the URL in a browser instead. The observer turns byte counts into a percentage
 * shown in an ongoing notification. The receiver matches the finished id, clears the notification,
 * starts installation and stops the service. downloadId, downloadManager, fileName and the
 * notification builder and manager are fields written in onStart and startDownload and read by
 * these callbacks.
 */
package com.obdera.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.obdera.jpush.AppResources;

import java.io.File;

/**
 * 
 * 下载服务类
 * 
 */
public class UpdateDownAppService extends Service {
    private String fileTitle;
    /**
     * Timestamped name chosen in onStart; on API 10 and below the receiver rebuilds the downloaded
     * file's path from it.
     */
    private String fileName;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue, and 0 until a download is enqueued. Completion broadcasts and
     * progress queries are matched against it.
     */
    private long downloadId;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册下载事件广播
        IntentFilter complateFilter = new IntentFilter();
        complateFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Both registrations happen before any download exists and are undone in onDestroy. The
        // observer watches the whole downloads provider, including descendants, so it fires for
        // changes to any download, and onChange filters by downloadId.
        registerReceiver(downloadReceiver, complateFilter);
        // 注册下载监听
        getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                downloadObserver);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Without an intent there is no URL to fetch, so the service stops itself at once.
        if (intent == null) {
            stopSelf();
        } else {
            // 文件标题
            fileTitle = intent.getStringExtra("title");

            String url = intent.getStringExtra("url");

            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);

            Request request = new Request(uri);

            // 设置下载类型
            request.setAllowedNetworkTypes(Request.NETWORK_WIFI);
            // Together with the Wi-Fi-only network type, the system holds the download until a
            // non-roaming Wi-Fi connection is available.
            request.setAllowedOverRoaming(false);

            // The MIME type comes from the platform MimeTypeMap, using the extension found in the
            // URL.
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url)));

            // On API levels above 10 the system's own download notification is hidden, leaving
            // only the progress notification this service posts; setNotificationVisibility exists
            // only from API 11.
            if (Build.VERSION.SDK_INT > 10) {
                request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);
            }
            request.setVisibleInDownloadsUi(true);

            // 设置下载后文件存放的位置
            File dir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The destination is set only if the public Downloads directory already exists or can
            // be created; otherwise the URL goes to a browser and the service stops.
            if (dir.exists() && dir.isDirectory()
                    || dir.mkdirs()) {
                // Using the current milliseconds makes file names differ between requests, so a
                // new download does not reuse an earlier file name.
                fileName = System.currentTimeMillis() + ".apk";
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, fileName);

                // 将下载请求放入队列
                request.setTitle(fileTitle);
                // A URI that matches a download the system reports as running is not enqueued
                // again; the user only sees a toast and the service keeps running.
                if (!this.isDownloading(uri)) {
                    try {
                        startDownload(fileTitle, request);
                    } catch (Exception e) {
                        // Any exception while enqueuing or posting the notification falls back to
                        // the browser and stops the service.
                        openInBrowser(url);
                        stopSelf();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "正在下载",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                openInBrowser(url);
                stopSelf();
            }
        }

    }

    @Override
    public void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        super.onDestroy();
    }

    // 下载完后事件广播，弹出安装窗口
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with another action, and completions of downloads other than the one this
            // service enqueued, are ignored.
            if (intent == null
                    || !intent.getAction().equals(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return;
            }
            long refid = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (refid != downloadId) {
                return;
            }
            cancelNotification();
            Uri uri;
            // From API 11 the manager resolves the stored file's URI; on older releases the path
            // is rebuilt from the public Downloads directory and the fileName chosen in onStart.
            if (Build.VERSION.SDK_INT > 10) {
                uri = downloadManager.getUriForDownloadedFile(refid);
            } else {
                uri = Uri.fromFile(new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/" + fileName));
            }
            // A null URI skips installation, but the service still stops.
            if (uri != null) {
                installApk(uri);
            }
            stopSelf();

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 安装apk
    private void installApk(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 判断是否下载
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean isDownloading(Uri nowDownload) {
        boolean isDownloading = false;
        DownloadManager.Query query = new DownloadManager.Query();
        // Only running downloads are scanned; queued, paused or finished downloads with the same
        // URI do not count.
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cur = downloadManager.query(query);
        if (cur != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop never runs
            // and the result stays false.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                String downingUri = cur.getString(cur
                        .getColumnIndex(DownloadManager.COLUMN_URI));
                Uri uri = Uri.parse(downingUri);
                // The stored COLUMN_URI is parsed and compared with the requested URI, so only an
                // exact match counts.
                if (uri.equals(nowDownload)) {
                    isDownloading = true;
                    break;
                }
                cur.moveToNext();
            }
            cur.close();
            Log.v("DOWN", String.format("%s is downloading.return %s.", nowDownload.toString(), String.valueOf(isDownloading)));
        }
        return isDownloading;

    }

    /**
     * Each change re-queries only this service's download and converts bytes so far into a whole
     * percentage for the notification.
     */
    ContentObserver downloadObserver = new ContentObserver(new Handler()) {

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c != null) {
                c.moveToFirst();
                if (!c.isAfterLast()) {
                    long downloaded = c.getLong(c
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = c.getLong(c
                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Float division, then truncation: 3,500,000 of 7,000,000 bytes gives 0.5 *
                    // 100 = 50.
                    int progress = (int) ((downloaded * 1.0f / total) * 100);
                    updateProgress(progress);
                }
                c.close();
            }

        }

    };

    /**
     * Notification，完成后关闭
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 123123120;

    /**
     * Removes the notification posted by startDownload. If no download was started in this
     * instance there is no manager, and nothing happens.
     */
    protected void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
        }
    }

    /**
     * 开始下载
     * 
     * @param title
     * @param request
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void startDownload(String title, Request request) {
        // enqueue returns the id that the receiver and observer compare against.
        downloadId = downloadManager.enqueue(request);
        notificationBuilder = new NotificationCompat.Builder(
                UpdateDownAppService.this);
        // The notification starts as ongoing, with an indeterminate bar out of 100; updateProgress
        // later makes it determinate.
        notificationBuilder.setOngoing(true).setContentTitle(title).setProgress(100, 0, true).setSmallIcon(AppResources.drawable.ic_launcher);

        Notification download = notificationBuilder.build();
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, download);
    }

    /**
     * 更新进度条信息
     * 
     * @param progress
     */
    public void updateProgress(int progress) {
        // Reuses the builder from startDownload and reposts under the same id, which replaces the
        // existing notification instead of adding a new one.
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(DOWNLOAD_NOTIFICATION_ID,
                notificationBuilder.build());
    }

    /**
     * 在浏览器中打开下载
     * 
     * @param url
     */
    private void openInBrowser(String url) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(android.content.Intent.ACTION_VIEW);

        Uri content_url;
          // If parsing throws, the method returns without opening anything.
          try {
              content_url = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setData(content_url);
        // When no activity can open the URL, a toast is shown instead.
        try {
            startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "未安装浏览器",
            Toast.LENGTH_SHORT).show();
        }
    }

}
