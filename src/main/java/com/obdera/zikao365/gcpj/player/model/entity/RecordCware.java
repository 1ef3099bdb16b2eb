/*
 * Study records of one video that are waiting for upload. It holds the cwareID, videoID, deviceID
 * and siteID, the range fields and the list of RecordTips segments. Every value is a string or a
 * list, none is validated or defaulted, and each stays null until set.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.util.List;

/**
 * 一个视频待上传的学习记录
 */
public class RecordCware implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String cwareID;
    private String videoID;
    private String deviceID;
    /**
     * rangeStart and rangeEnd are plain strings, and nothing here checks one against the other.
     */
    private String rangeStart;
    private String rangeEnd;
    private String siteID;
    /**
     * Each element is one segment. The list is not created here, and RecordTips being Serializable
     * lets the whole record serialise.
     */
    private List<RecordTips> recordTipses;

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

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public List<RecordTips> getRecordTipses() {
        return recordTipses;
    }

    public void setRecordTipses(List<RecordTips> recordTipses) {
        this.recordTipses = recordTipses;
    }


}
