/*
 * A started service that runs one ProgressDownloader on its own thread. It stops itself when its
 * handler receives message 11 or when the download throws. Only the first start that carries all
 * three extras begins work, and the downloader is stopped when the service is destroyed.
 */
package com.obdera.dldownload.download.down;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Fetches an add-on file (extras "url", "path", "name") with a {@link ProgressDownloader} and
 * stops when it is whole. The play settings check whether it is running.
 */
public class AddonDownloadService extends Service {

    private ProgressDownloader downloader;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The downloader field is never cleared, so while this service instance lives, starts
        // after the first are ignored.
        if (intent == null || downloader != null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        String path = intent.getStringExtra("path");
        String name = intent.getStringExtra("name");
        if (url == null || path == null || name == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The handler is bound to the main looper, so stopSelf runs on the main thread even when
        // the message comes from the download thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 11) { // whole
                    stopSelf();
                }
            }
        };
        downloader = new ProgressDownloader(url, path, name, 1, handler, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloader.download();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }).start();
        // After the process is killed, the system won't restart the service, so an unfinished
        // download is not resumed on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (downloader != null) {
            downloader.stop(false);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
