/*
 * Holds the playback, catalogue and knowledge-point data for one video on top of the download
 * fields it inherits from DownloadBean. It is a plain mutable holder of getters and setters with
 * no logic between fields. The adapters read it as a chapter child: they take the video name,
 * type, length, demotype and download status for display. A row click hands the whole object to a
 * ResultCallback. toString() is the only method that reads several fields at once.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import com.obdera.dldownload.download.DownloadBean;

public class VideoBean extends DownloadBean {

    /**
     * Fixed at 1, so where instances are Java-serialized through the DownloadBean hierarchy,
     * adding a field does not change the stream id that readers check.
     */
    private static final long serialVersionUID = 1;
    private boolean hasPlay = false;
    /**
     * videoType, modTime, pointid, pointname and title start as empty strings, so their getters
     * return non-null until a setter stores null. The remaining string fields start as null.
     */
    private String videoType = "";
    private String modTime = "";

    private String pointid = "";
    private String pointname = "";
    private String title = "";

    /**
     * These start as null or false and are only ever changed through their setters.
     */
    private String chapterName;
    private boolean isProxy;
    private boolean isFreeVideo = false;
    /**
     * The point times are kept as raw strings, and no parsing or range check happens here.
     */
    private String pointTime;
    private String pointTimeEnd;
    private String innerCwareID;
    private String smallListID;

    private String downloadUpdateTime;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public void setProxy(boolean proxy) {
        isProxy = proxy;
    }

    public boolean isFreeVideo() {
        return isFreeVideo;
    }

    public void setFreeVideo(boolean freeVideo) {
        isFreeVideo = freeVideo;
    }

    public String getDownloadUpdateTime() {
        return downloadUpdateTime;
    }

    public void setDownloadUpdateTime(String downloadUpdateTime) {
        this.downloadUpdateTime = downloadUpdateTime;
    }

    public String getModTime() {
        return modTime;
    }

    public void setModTime(String modTime) {
        this.modTime = modTime;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * videoOrder is declared further down but is an ordinary field, so it is null until
     * setVideoOrder runs.
     */
    public String getVideoOrder() {
        return videoOrder;
    }

    public void setVideoOrder(String videoOrder) {
        this.videoOrder = videoOrder;
    }

    private String videoOrder;

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public boolean isLastPlay() {
        return isLastPlay;
    }

    public void setLastPlay(boolean lastPlay) {
        isLastPlay = lastPlay;
    }

    /**
     * isLastPlay defaults to false, and it is independent of hasPlay: each flag has its own setter
     * and neither updates the other.
     */
    private boolean isLastPlay;//是否最后播放
    private String updateTime;
    /**
     * VideoChapterAdapter passes this value to TimeUtil.getString for its 时长 label. It defaults to
     * 0 when never set.
     */
    private int length;//播放时长
    /**
     * Defaults to 0. No bounds check ties it to length.
     */
    private int lastPosition;//最后播放位置
    private String playUrl;//播放地址

    /**
     * Selection flag that starts false and is only changed through setChecked.
     */
    private boolean isChecked;

    /**
     * VideoChapterAdapter treats the value "1" as a handout when it highlights the current video.
     * A null value simply fails that check.
     */
    private String demotype;

    public String getDemotype() {
        return demotype;
    }

    public void setDemotype(String demotype) {
        this.demotype = demotype;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPointid() {
        return pointid;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public String getPointname() {
        return pointname;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getPointTimeEnd() {
        return pointTimeEnd;
    }

    public void setPointTimeEnd(String pointTimeEnd) {
        this.pointTimeEnd = pointTimeEnd;
    }

    public String getInnerCwareID() {
        return innerCwareID;
    }

    public void setInnerCwareID(String innerCwareID) {
        this.innerCwareID = innerCwareID;
    }

    public String getSmallListID() {
        return smallListID;
    }

    public void setSmallListID(String smallListID) {
        this.smallListID = smallListID;
    }

    /**
     * Builds a one-line dump that reads the inherited download fields through their getters and
     * the fields of this class directly. Most strings are wrapped in single quotes, and a null
     * prints as null. A field added to the class must also be added here to appear in the output.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "cwID='" + getCwID() + '\'' +
                ", cwareID='" + getCwareID() + '\'' +
                ", videoType='" + videoType + '\'' +
                ", downloadUrl='" + getDownloadUrl() + '\'' +
                ", videoUrl='" + getVideoUrl() + '\'' +
                ", videoHDUrl=" + getVideoHDUrl() +
                ", audioUrl='" + getAudioUrl() + '\'' +
                ", zipVideoUrl='" + getZipVideoUrl() + '\'' +
                ", zipVideoHDUrl=" + getZipVideoHDUrl() +
                ", zipAudioUrl='" + getZipAudioUrl() + '\'' +
                ", cwareUrl='" + getCwareUrl() + '\'' +
                ", isHD='" + isHD() + '\'' +
                ", lastPosition=" + lastPosition +
                ", updateTime='" + updateTime + '\'' +
                ", downloadUpdateTime='" + downloadUpdateTime + '\'' +
                ", length=" + length +
                ", playUrl='" + playUrl + '\'' +
                ", demotype='" + demotype + '\'' +
                ", isChecked=" + isChecked +
                ", isLastPlay=" + isLastPlay +
                ", hasPlay=" + hasPlay +
                ", videoOrder='" + videoOrder + '\'' +
                ", modTime='" + modTime + '\'' +
                ", pointid='" + pointid + '\'' +
                ", pointname='" + pointname + '\'' +
                ", title='" + title + '\'' +
                ", pointTime='" + pointTime + '\'' +
                ", pointTimeEnd='" + pointTimeEnd + '\'' +
                ", innerCwareID='" + innerCwareID + '\'' +
                ", smallListID='" + smallListID + '\'' +
                ", isProxy=" + isProxy +
                ", isFreeVideo=" + isFreeVideo +
                ", chapterName='" + chapterName + '\'' +
                '}';
    }
}
