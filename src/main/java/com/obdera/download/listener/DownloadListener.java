package com.obdera.download.listener;

import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadTask;

import java.io.File;

/**
 * The app's side of {@link com.obdera.download.core.DownloadListener}: the same reports, per task
 * instead of per key. The service's calls are mapped onto these methods here, and the finished
 * file is handed over for unpacking or scrambling before the task counts as downloaded.
 */
public interface DownloadListener extends com.obdera.download.core.DownloadListener {

    /** Bytes that have arrived for the task. */
    void onDownloadProgress(DownloadTask task, int downloadSize);

    /** The total length of the task became known. */
    void onDownloadSizeChanged(DownloadTask task, int size);

    /** The task's file is in place and ready to play. */
    void onDownloadFinished(DownloadTask task);

    /** Unpacks or scrambles the fetched file; returns true when that failed. */
    boolean handleDownloadedFile(File file, DownloadTask task);

    /** True when downloading is not allowed now (despite the name). */
    boolean isDownloadAllowed();

    @Override
    default boolean isBlocked() {
        return isDownloadAllowed();
    }

    @Override
    default boolean isSizeMismatch(int totalSize, DownloadIndex index) {
        DownloadTask task = findTask(index);
        if (task == null) {
            return false;
        }
        File file = downloadedFile(task);
        return file.exists() && file.length() != totalSize;
    }

    @Override
    default void onUpdate(DownloadIndex index, int totalSize) {
        DownloadTask task = findTask(index);
        if (task != null) {
            onDownloadSizeChanged(task, totalSize);
        }
    }

    @Override
    default void saveProgress(DownloadIndex index, int downloadSize) {
        DownloadTask task = findTask(index);
        if (task != null) {
            onDownloadProgress(task, downloadSize);
        }
    }

    @Override
    default void onFinished(DownloadIndex index) {
        DownloadTask task = findTask(index);
        if (task != null && !handleDownloadedFile(downloadedFile(task), task)) {
            onDownloadFinished(task);
        }
    }

    /** The task being downloaded, or a queued one, with this key. */
    static DownloadTask findTask(DownloadIndex index) {
        DownloadTask current = DownloadManager2.getCurrentTask();
        if (current != null && current.getDownloadIndex() != null && current.getDownloadIndex().equals(index)) {
            return current;
        }
        for (DownloadTask task : DownloadManager2.getTaskQueue()) {
            if (task.getDownloadIndex() != null && task.getDownloadIndex().equals(index)) {
                return task;
            }
        }
        return null;
    }

    /** The file the download service writes for the task (see FilesDownloader). */
    static File downloadedFile(DownloadTask task) {
        String name = task.getFileName();
        if (name == null || name.length() == 0) {
            name = task.getDownloadUrl() == null ? "" : task.getDownloadUrl();
        }
        return new File(task.getDownloadPath(), name.contains(".zip") ? "videofile.zip" : "videofile");
    }
}
