/*
 * Describes one chapter of a course together with the VideoBean entries it contains, with plain
 * getters and setters and no logic. VideoChapterAdapter and VideoGroupAdapter each turn one
 * instance into a group row showing getPartName(), and the entries of getVideoList() become its
 * child rows. It implements Serializable, so the whole chapter, video list included, can be
 * serialized only if each VideoBean can be.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 章节列表bean
 */
public class VideoChapterBean implements Serializable{

    /**
     * Order values and the part length are stored as strings, so any numeric use must parse them
     * first.
     */
    private String order;
    private String demotype;
    private String PartID;
    private String PartName;
    private String cwID;
    private String outchapterID;
    private String CwareID;
    private String PartLength;
    private String freeOrder;

    /**
     * May be null. Both chapter adapters then report zero children for this chapter instead of
     * failing.
     */
    private List<VideoBean> videoList;

    /**
     * Selection flag that starts false and is changed only through setChecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOutchapterID() {
        return outchapterID;
    }

    public void setOutchapterID(String outchapterID) {
        this.outchapterID = outchapterID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareID() {
        return CwareID;
    }

    public void setCwareID(String cwareID) {
        CwareID = cwareID;
    }

    public String getPartID() {
        return PartID;
    }

    public void setPartID(String partID) {
        PartID = partID;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getPartLength() {
        return PartLength;
    }

    public void setPartLength(String partLength) {
        PartLength = partLength;
    }

    public List<VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getDemotype() {
        return demotype;
    }

    public void setDemotype(String demotype) {
        this.demotype = demotype;
    }

    public String getFreeOrder() {
        return freeOrder;
    }

    public void setFreeOrder(String freeOrder) {
        this.freeOrder = freeOrder;
    }
}
