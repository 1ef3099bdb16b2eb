/*
 * Describes one practice record row: paper and center identifiers, names, two row numbers, a cache
 * key and an attached QuesRecordItemInfoBean. It implements Serializable, and so does the type of
 * its nested info field, which Java serialization of the whole object needs.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuesRecordItemBean implements Serializable {

    private String createTime;
    private String paperName;
    private int rowNum;
    private String siteCourseID;
    private String paperViewID;
    /**
     * A second row counter beside rowNum. Both are ints set independently, and nothing keeps them
     * equal.
     */
    private int rn;
    /**
     * Written out as simPaperID but read from simPaperID or quesRecordID, so the getter returns
     * whichever ID the payload carried.
     */
    @SerializedName(value = "simPaperID", alternate = "quesRecordID")
    private String quesRecordID;
    private String paperID;
    private String centerID;
    private String cacheKey;
    private String centerName;
    /**
     * Null unless a setter call or a matching input key fills it.
     */
    private QuesRecordItemInfoBean quesRecordItemInfoBean;

    public QuesRecordItemInfoBean getQuesRecordItemInfoBean() {
        return quesRecordItemInfoBean;
    }

    public void setQuesRecordItemInfoBean(QuesRecordItemInfoBean quesRecordItemInfoBean) {
        this.quesRecordItemInfoBean = quesRecordItemInfoBean;
    }

    public String getQuesRecordID() {
        return quesRecordID;
    }

    public void setQuesRecordID(String quesRecordID) {
        this.quesRecordID = quesRecordID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public int getRn() {
        return rn;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }
}
