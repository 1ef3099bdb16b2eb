/*
 * Runs queued downloads one at a time in the background and reports them through local broadcasts
 * and a status-bar notification. onCreate starts a worker thread that takes the head of
 * DownloadManager2's queue and builds a FilesDownloader for it in startDownload. It then removes
 * the task and its downloader, pauses a second, and stops the service once the queue is empty.
 * Downloaders post messages to DownloadHandler, which updates the notification, saves progress
 * through the listener, and rebroadcasts progress, completion and errors on one action.
 * PauseReceiver and a connectivity receiver stop downloaders on request or when the network drops.
 */
package com.obdera.dldownload.download.down;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.dldownload.R;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadNotification;
import com.obdera.download.core.DownloadTask;
import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能说明:后台下载服务类
 */
public class DownloadService extends Service {

    private Context context;

    // 接受者
    private PauseReceiver pauseReceiver;

    /**
     * Created in onCreate, which runs on the main thread, so downloader messages are handled on
     * the main looper rather than on the worker thread.
     */
    private DownloadHandler handler;

    private LocalBroadcastManager broadcastManager;

    /**
     * Copy-on-write, so the worker thread, the handler and the receivers can iterate over it while
     * others add or remove without a ConcurrentModificationException.
     */
    private List<FilesDownloader> downloaders;

    /**
     * Replaced in onCreate by DownloadManager2.getThreadCount(), which keeps it within 1 to 8.
     */
    private int threadCount = 4;

    /** 进度记数器 */
    private int progressCounter = 4;

    /** 当前下载文件名 */
    private String fileName;

    /** DownloadListener回调接口 */
    private DownloadListener callback;

    /**
     * Written by the worker thread for each task. handleError re-queues it on error 12, so it has
     * to still refer to the task being downloaded.
     */
    private DownloadTask currentTask;

    private DownloadController controller;


    private DownloadNotification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        pauseReceiver = new PauseReceiver();
        handler = new DownloadHandler();
        downloaders = new CopyOnWriteArrayList<FilesDownloader>();

        // The listener and thread count are copied once here; later changes in DownloadManager2 do
        // not reach this service instance.
        callback = DownloadManager2.getCallback();
        threadCount = DownloadManager2.getThreadCount();
        notification = DownloadNotification.create(this,
                DownloadManager2.getServiceClass(), "下载", R.drawable.ic_launcher);//在状态栏显示进度的通知
        broadcastManager = LocalBroadcastManager.getInstance(context);
        registerReceivers();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 任务队列为空则自动终止服务
                List<DownloadTask> taskQueue = DownloadManager2.getTaskQueue();
                // The size is checked on each pass, so tasks that DownloadController adds while a
                // download runs are picked up without restarting the service.
                while (taskQueue.size() > 0) {
                    currentTask = taskQueue.get(0);
                    DownloadManager2.setCurrentTask(currentTask);
                    // startDownload can return early without creating a downloader (empty path or
                    // URL, no network, blocked, invalid file); the task is removed from the queue
                    // either way.
                    startDownload(); // 开始下载currentTask
                    // 下载完成后从队列里删除任务
                    DownloadManager2.removeFromQueue(currentTask);
                    if (downloaders != null) {
                        try {
                            for (FilesDownloader d : downloaders) {
                                // Only the first downloader with this task's index is dropped; the
                                // copy-on-write list allows removing it inside the loop.
                                if (d.getDownloadIndex().equals(currentTask.getDownloadIndex())) {
                                    downloaders.remove(d);
                                    break;
                                }
                            }
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    taskQueue = DownloadManager2.getTaskQueue();
                }
                // Reached once the queue is empty, including after stopAllDownloads clears it;
                // onDestroy then unregisters the receivers.
                stopSelf();
            }
        }).start();
    }

    /** 网络监听接受器 */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null listener never blocks downloads.
            boolean isBlock = callback != null ? callback.isBlocked() : false;
            // Any connectivity change triggers this check; switching to another available network
            // leaves downloads running.
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext()) || isBlock) {
                stopAllDownloads();
            }
        }
    };

    @Override
    public void onDestroy() {
        stopAllDownloads();
        // The pause receiver was registered with the local manager and the network receiver with
        // the context, so each is unregistered the same way it was registered.
        broadcastManager.unregisterReceiver(pauseReceiver);
        unregisterReceiver(networkReceiver);
        pauseReceiver = null;
        networkReceiver = null;
        notification.cancel();
        super.onDestroy();
    }

    private void registerReceivers() {
        // 注册暂停下载任务的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obdera.frame.downloadUpdate");
        broadcastManager.registerReceiver(pauseReceiver, intentFilter);
        // 注册网络监听的广播
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is read from the intent; the worker thread takes all its work from the shared
        // queue.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Uses the shared current task, which the worker thread set just before calling this.
        DownloadTask task = DownloadManager2.getCurrentTask();
        if (task != null) {
            DownloadIndex downloadIndex = task.getDownloadIndex();

            String downUrl = task.getDownloadUrl();
            String downPath = task.getDownloadPath();
            FileUtil2.createDir(downPath);
            Logger.info("DownloadService", "开始下载文件时path=" + downPath);
            // 判断保存的URL和path是否为null或空
            if (StringUtil2.isEmpty(downPath) || StringUtil2.isEmpty(downUrl)) {
                Logger.info("DownloadService",
                        "下载出错并发送消息，path=" + downPath + ";downloadUrl=" + downUrl);
                // 发生错误,跳转到错误处理方法
                handleError(downloadIndex, 14);
                // Returning leaves the task for the worker loop to remove from the queue.
                return;
            }
            fileName = task.getFileName();
            // When the task has no file name, one is taken from the URL. FilesDownloader only
            // tests it for .zip, while the handler shows it in the notification.
            if (fileName == null || "".equals(fileName)) {
                fileName = getFileNameFromUrl(downUrl);
            }
            boolean isBlock = callback != null ? callback.isBlocked() : false;
            // 下载前判断网络和回调是否阻止下载
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext()) || isBlock) {
                Logger.info("DownloadService", "判断网络不满足条件取消和暂停所有下载");
                // Stops and clears every queued task, not just this one, and broadcasts cmd 0; the
                // worker loop then finds the queue empty.
                stopAllDownloads();
                return;
            }
            // 判断是否是有效的下载文件名是否是有效的文件
            if (!StorageUtils.isValidFile(downPath, 300)) {
                // When StorageUtils.isValidFile(downPath, 300) fails, error 15 is reported and no
                // downloader is created.
                Logger.info("DownloadService", "下载出错并发送消息，path=" + downPath + ";downloadUrl=" + downUrl);
                // 发生错误,跳转到错误处理方法
                handleError(downloadIndex, 15);
                return;
            }
            FilesDownloader fileDownloader = new FilesDownloader(
                    context,
                    handler,
                    downUrl,
                    downPath,
                    threadCount,
                    fileName,
                    downloadIndex,
                    callback,
                    task,
                    DownloadManager2.isSchoolMode(),
                    DownloadManager2.getSchoolId(),
                    DownloadManager2.getSiteId());
            // Added before download() so that PauseReceiver, the network receiver and handleError
            // can stop it while it runs.
            downloaders.add(fileDownloader);
            try {
                fileDownloader.download(); // 调用fileDownloader的download方法开始下载
            } catch (Exception e) {
                // Any exception from download() releases the downloader and reports error 13.
                Logger.error("DownloadService", "fileDownloader.download()执行出现异常：" + e.toString());
                e.printStackTrace();
                if (fileDownloader != null) {
                    fileDownloader.release();
                }
                // 发生错误,跳转到错误处理方法
                handleError(downloadIndex, 13);
            }
        }
    }

    /**
     * 停止全部下载
     */
    private void stopAllDownloads() {

        List<DownloadTask> taskQueue = DownloadManager2.getTaskQueue();
        // With an empty queue, nothing is stopped, cleared or broadcast.
        if (taskQueue != null && taskQueue.size() > 0) {
            // Every downloader is stopped, not only the one for the current task.
            if (DownloadManager2.getCurrentTask() != null) {
                if (downloaders != null) {
                    for (FilesDownloader d : downloaders) {
                        // 中断当前正在下载的任务
                        d.stop(true);
                    }
                }
            }
            DownloadManager2.clearQueue(); // 清空下载任务队列
            controller = DownloadManager2.getController();
            // The controller's index list is cleared to match the emptied queue.
            controller.getTasks().clear();
            Intent intent = new Intent();
            intent.setAction("com.obdera.frame.downloadUpdate");
            intent.putExtra("cmd", 0);// 取消所有下载
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * 下载过程中遇到错误的处理
     *
     */
    private void handleError(DownloadIndex downloadIndex, int errorStatus) {
        // Every downloader with this index is stopped, not just the first.
        if (downloaders != null) {
            for (FilesDownloader d : downloaders) {
                if (d.getDownloadIndex().equals(downloadIndex)) {
                    // 中断当前正在下载的任务
                    d.stop(true);
                }
            }
        }
        controller = DownloadManager2.getController();
        controller.getTasks().remove(downloadIndex);

        // 取消通知栏通知
        notification.cancel();
        // 如果是下载停滞，则将这个任务重新加入队列尾部
        if (errorStatus == 12) {
            // ArrayList.remove(Object) drops only the first occurrence, so the copy added at the
            // tail survives the worker loop's removeFromQueue: queue [T] becomes [T, T], then [T].
            DownloadManager2.addToQueue(currentTask);
            controller.addTask(downloadIndex);
        }
        // 发送错误广播
        Intent intent = new Intent();
        intent.setAction("com.obdera.frame.downloadUpdate");
        intent.putExtra("cmd", -1);// 发生错误
        intent.putExtra("errorType", errorStatus);
        intent.putExtra("downloadIndex", downloadIndex);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Each message's obj is expected to be a map holding downloadIndex, which
     * FilesDownloader.sendProgressMessage always adds. Messages with other what values are
     * ignored.
     */
    private class DownloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            DownloadIndex downloadIndex = (DownloadIndex) map.get("downloadIndex");
            switch (msg.what) {
                case -1:// 发生了错误，将参数传递给handleError处理
                    // errorType must be an Integer in the map. FilesDownloader sends 11 or 12 this
                    // way, while startDownload's own errors call handleError directly.
                    int errorType = ((Integer) map.get("errorType")).intValue();
                    handleError(downloadIndex, errorType);
                    break;
                case 5:// 进度改变
                    int downloadSize = ((Integer) map.get("downloadSize")).intValue();
                    int total = ((Integer) map.get("size")).intValue();
                    int percent = ((Integer) map.get("percent")).intValue();
                    notification.update(percent, fileName);
                    // A reported size above the total is broadcast as cmd 8 without calling
                    // onFinished or updating the task's size.
                    if (downloadSize > total) {
                        Logger.info("DownloadService", "下载中发现下载文件大小>=文件大小");
                        // 更新进度广播
                        intent.setAction("com.obdera.frame.downloadUpdate");
                        intent.putExtra("cmd", 8);
                        intent.putExtra("downloadIndex", downloadIndex);
                        broadcastManager.sendBroadcast(intent);
                    } else {
                        // Keeps the task's size current so that DownloadController.pauseTask can
                        // save it.
                        DownloadManager2.getCurrentTask().setDownloadSize(downloadSize);
                        if (callback != null) {
                            // progressCounter starts at 4, so the first message saves at once (4
                            // to 5). It then resets to 0, and every fifth message after that saves
                            // again.
                            progressCounter++;
                            if (progressCounter > 4) {
                                callback.saveProgress(downloadIndex, downloadSize);
                                progressCounter = 0;
                            }
                        }
                        // 更新进度广播
                        intent.setAction("com.obdera.frame.downloadUpdate");
                        intent.putExtra("cmd", 5);
                        intent.putExtra("downloadIndex", downloadIndex);
                        intent.putExtra("downloadSize", downloadSize);
                        intent.putExtra("size", total);
                        intent.putExtra("percent", percent);
                        broadcastManager.sendBroadcast(intent);
                    }
                    break;
                case 8:// 下载完成
                    if (callback != null) {
                        callback.onFinished(downloadIndex);
                    }
                    // 取消通知栏通知
                    controller = DownloadManager2.getController();
                    // The finished index leaves the controller list; removing the task from the
                    // queue is left to the worker loop.
                    controller.getTasks().remove(downloadIndex);
                    notification.cancel();
                    intent.setAction("com.obdera.frame.downloadUpdate");
                    intent.putExtra("cmd", 8);
                    intent.putExtra("downloadIndex", downloadIndex);
                    broadcastManager.sendBroadcast(intent);
                    break;
            }
        }
    }

    /**
     * 接收暂停和恢复广播的接受器
     */
    final class PauseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing cmd reads as -1. The service's own broadcasts on this action (cmd 0, 5, 8
            // and -1) also arrive here and are ignored.
            int cmd = intent.getIntExtra("cmd", -1);
            // 接受暂停广播
            if (cmd == 4) {
                // 根据下载索引依次把正在下载的任务设为暂停状态
                DownloadIndex downloadIndex = (DownloadIndex) intent.getSerializableExtra("downloadIndex");
                if (downloaders != null) {
                    for (FilesDownloader downloader : downloaders) {
                        // Only the first downloader with the index is stopped.
                        if (downloader.getDownloadIndex().equals(downloadIndex)) {
                            downloader.stop(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据视频的url获得本地的视频文件名
     *
     * @param url 视频路径
     * @return 文件名
     */
    private String getFileNameFromUrl(String url) {
        // 取最后一个/之后的部分
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        // Example: .../media/clip.mp4?t=1 becomes clip.mp4, taking the part after the last slash
        // and dropping the query. A URL without a slash is returned whole, since lastIndexOf gives
        // -1 and the substring starts at 0.
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }
}
