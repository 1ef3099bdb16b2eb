package com.obdera.download.core;

import java.io.Serializable;

/**
 * Key of one download: course id, video id and type. Two keys are equal when the three parts are
 * equal; the key travels in the "downloadIndex" extra of the download broadcasts.
 */
public class DownloadIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String cwId;
    private final String videoId;
    private final String type;

    public DownloadIndex(String cwId, String videoId, String type) {
        this.cwId = cwId;
        this.videoId = videoId;
        this.type = type;
    }

    public String getCwId() {
        return cwId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadIndex)) {
            return false;
        }
        DownloadIndex other = (DownloadIndex) o;
        return same(cwId, other.cwId) && same(videoId, other.videoId) && same(type, other.type);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int h = cwId == null ? 0 : cwId.hashCode();
        h = 31 * h + (videoId == null ? 0 : videoId.hashCode());
        return 31 * h + (type == null ? 0 : type.hashCode());
    }

    @Override
    public String toString() {
        return cwId + "_" + videoId + "_" + type;
    }
}
