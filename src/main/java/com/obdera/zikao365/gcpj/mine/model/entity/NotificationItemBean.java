/*
 * One notification message with its text, image, timestamps, ids and several boolean flags.
 * Getters and setters only read and write fields; no method derives one field from another.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

public class NotificationItemBean extends BaseBean {

    private String msgCont;
    /**
     * createTime is kept as a String while readTime is a long, so the two cannot be compared
     * without parsing.
     */
    private String createTime;
    /**
     * isStick and readFlag each have a parallel "Alter" flag; the class stores each pair
     * independently and never keeps them in step.
     */
    private boolean isStick;
    private boolean isStickAlter;
    private boolean readFlag;
    private boolean readFlagAlter;
    /**
     * Explicitly false, which is also Java's default for boolean fields.
     */
    private boolean islongClickVisibility = false;
    private String msgImg;


    private int schoolId;
    private String pubId;
    private String msgTitle;
    private int msgId;
    private int siteId;
    private long readTime;
    private String memberId;

    public String getMsgCont() {
        return msgCont;
    }

    public void setMsgCont(String msgCont) {
        this.msgCont = msgCont;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Getter for isStick; the prefix is doubled because the field name already starts with "is".
     */
    public boolean isIsStick() {
        return isStick;
    }

    public void setIsStick(boolean isStick) {
        this.isStick = isStick;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public String getMsgImg() {
        return msgImg;
    }

    public void setMsgImg(String msgImg) {
        this.msgImg = msgImg;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getPubId() {
        return pubId;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Reads isStickAlter, not isStick; use isIsStick for the stick flag itself.
     */
    public boolean isStickAlter() {
        return isStickAlter;
    }

    /**
     * Assigns the field without this because the parameter name stickAlter differs from the field
     * name.
     */
    public void setStickAlter(boolean stickAlter) {
        isStickAlter = stickAlter;
    }

    public boolean isReadFlagAlter() {
        return readFlagAlter;
    }

    public void setReadFlagAlter(boolean readFlagAlter) {
        this.readFlagAlter = readFlagAlter;
    }

    /**
     * The lowercase "l" after "is" breaks the usual getter pattern, so tools that derive property
     * names by convention may not pair it with setIslongClickVisibility.
     */
    public boolean islongClickVisibility() {
        return islongClickVisibility;
    }

    public void setIslongClickVisibility(boolean islongClickVisibility) {
        this.islongClickVisibility = islongClickVisibility;
    }
}
