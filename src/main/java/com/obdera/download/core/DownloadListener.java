package com.obdera.download.core;

/**
 * What the download service reports to the app while it fetches a task.
 */
public interface DownloadListener {

    /** True when downloading must stop now (for instance no allowed network). */
    boolean isBlocked();

    /** Called once the whole length has arrived: true when the file does not have that length. */
    boolean isSizeMismatch(int totalSize, DownloadIndex index);

    /** The total length of the task became known. */
    void onUpdate(DownloadIndex index, int totalSize);

    /** Store how many bytes have arrived. */
    void saveProgress(DownloadIndex index, int downloadSize);

    /** The file has arrived whole. */
    void onFinished(DownloadIndex index);
}
