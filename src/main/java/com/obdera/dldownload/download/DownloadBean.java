/*
 * Carries one course video through the download layer. The chapter list fills its ids and
 * candidate media URLs, and DownloadUrlBuilder picks one of them and sets mediaType and hd. The
 * downloader reads the URL, folder and file name through the DownloadTask methods and writes the
 * status, received size and index back through them. The same object serves the download lists as
 * a DownloadItem. Being Serializable, it writes out every field when serialized, the DownloadIndex
 * included.
 */
package com.obdera.dldownload.download;

import com.obdera.download.core.DownloadIndex;
import com.obdera.download.core.DownloadTask;

import java.io.Serializable;

/**
 * A course video as a download: its media URLs, where it is saved and how far it has come.
 * downloadStatus: 0 not downloaded, 1 done, 3 downloading, 4 paused or failed. mediaType: 0 video,
 * 1 audio.
 */
public class DownloadBean implements DownloadTask, DownloadItem, Serializable {

    /**
     * A fixed version id keeps beans serialized earlier readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * cwID is the course id that getCwareId reports. cwareID is a separate field with its own
     * accessors, and nothing here keeps the two in step.
     */
    private String cwID;
    private String cwareID;
    private String videoID;
    private String videoName;
    private String chapterID;
    private String cwareUrl;
    private String downloadUrl;
    /**
     * The plain and zip URLs below are the candidates DownloadUrlBuilder chooses from. The plain
     * one wins, and the zip one is used only when the plain one is empty, blank or the text
     * "null".
     */
    private String videoUrl;
    private String videoHDUrl;
    private String audioUrl;
    private String zipVideoUrl;
    private String zipVideoHDUrl;
    private String zipAudioUrl;
    /**
     * The folder the file is saved in; fileName is the name inside that folder.
     */
    private String downloadPath;
    private String fileName;
    private int downloadStatus;
    /**
     * Sizes are ints, so no count above 2,147,483,647 can be held.
     */
    private int fileSize;
    private int downloadSize;
    /**
     * Stored separately and not derived from the sizes here, so whoever updates the sizes must set
     * it too (for example, 50 of 200 is 25).
     */
    private int percent;
    private int mediaType;
    /**
     * Set by DownloadUrlBuilder, and true only when an HD URL was the one chosen.
     */
    private boolean hd;
    private DownloadIndex downloadIndex;

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoHDUrl() {
        return videoHDUrl;
    }

    public void setVideoHDUrl(String videoHDUrl) {
        this.videoHDUrl = videoHDUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getZipVideoUrl() {
        return zipVideoUrl;
    }

    public void setZipVideoUrl(String zipVideoUrl) {
        this.zipVideoUrl = zipVideoUrl;
    }

    public String getZipVideoHDUrl() {
        return zipVideoHDUrl;
    }

    public void setZipVideoHDUrl(String zipVideoHDUrl) {
        this.zipVideoHDUrl = zipVideoHDUrl;
    }

    public String getZipAudioUrl() {
        return zipAudioUrl;
    }

    public void setZipAudioUrl(String zipAudioUrl) {
        this.zipAudioUrl = zipAudioUrl;
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int getDownloadSize() {
        return downloadSize;
    }

    @Override
    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** Whether the HD file was chosen for this download. */
    public boolean isHD() {
        return hd;
    }

    public void setHD(boolean hd) {
        this.hd = hd;
    }

    @Override
    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    /** The course id: downloads are stored per course (cwID). */
    @Override
    public String getCwareId() {
        // Returns cwID, not cwareID, because downloads are grouped by cwID.
        return cwID;
    }

    @Override
    public String getVideoId() {
        return videoID;
    }

    @Override
    public String getId() {
        // Both getId and getVideoId return videoID, so every interface identifies the bean by the
        // same video id.
        return videoID;
    }
}
