package com.obdera.dldownload.download;

/**
 * A row of the downloads lists: how large the file is and how much of it has arrived.
 */
public interface DownloadItem {

    int getFileSize();

    int getDownloadSize();
}
