package com.obdera.download.core;

import com.obdera.course.entity.VideoItem;

/**
 * One file to fetch: where from, where to, and how far it has come. Status values: 0 deleted or
 * not downloaded, 1 done, 3 downloading, 4 paused.
 */
public interface DownloadTask extends VideoItem {

    DownloadIndex getDownloadIndex();

    String getDownloadUrl();

    String getDownloadPath();

    String getFileName();

    String getCwareId();

    String getVideoId();

    int getDownloadSize();

    void setDownloadSize(int downloadSize);

    void setDownloadStatus(int downloadStatus);
}
