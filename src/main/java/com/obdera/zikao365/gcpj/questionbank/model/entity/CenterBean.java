/*
 * Holds one center record as a Serializable bean whose twelve fields are all strings, each set and
 * read only through its matching getter and setter. Nothing is parsed or checked here, so times,
 * year, sequence and status stay as the raw text they were given, and a field that was never set
 * reads as null. PaperListBean carries a list of these beans beside its paper entries.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import java.io.Serializable;

public class CenterBean implements Serializable {
    private String createTime;
    private String centerParam;
    private String siteCourseID;
    private String sequence;
    private String description;
    private String centerName;
    private String provideUser;
    private String openStatus;
    /**
     * Unlike the other fields this one is capitalized, so setCenterYear assigns it without this.;
     * the lowercase parameter centerYear does not shadow it.
     */
    private String CenterYear;
    private String centerID;
    private String centerType;
    private String creator;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCenterParam() {
        return centerParam;
    }

    public void setCenterParam(String centerParam) {
        this.centerParam = centerParam;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * The field is a String but the declared return type is Object, so callers must cast before
     * using the value as text; getProvideUser does the same.
     */
    public Object getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public Object getProvideUser() {
        return provideUser;
    }

    public void setProvideUser(String provideUser) {
        this.provideUser = provideUser;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getCenterYear() {
        return CenterYear;
    }

    public void setCenterYear(String centerYear) {
        CenterYear = centerYear;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getCenterType() {
        return centerType;
    }

    public void setCenterType(String centerType) {
        this.centerType = centerType;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
