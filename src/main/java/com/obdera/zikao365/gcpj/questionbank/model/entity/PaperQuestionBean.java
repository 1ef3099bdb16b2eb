/*
 * Links one question to a paper with its part, order, parent and score, as a bare bean with no
 * interface and no logic.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

public class PaperQuestionBean {

    private int partID;
    /**
     * The score is a float, while splitScore below is text; the bean does not relate the two.
     */
    private float score;
    private String paperID;
    private int sequence;
    private String createTime;
    private String creator;
    /**
     * Kept as text; no minutes are parsed here.
     */
    private String limitMinute;
    private String questionID;
    /**
     * An unset parentID reads as 0, as do partID and sequence.
     */
    private int parentID;
    /**
     * This is text here but a float in PaperQuestionInfoBean, so copying the value between the two
     * beans needs an explicit conversion.
     */
    private String splitScore;

    public int getPartID() {
        return partID;
    }

    public void setPartID(int partID) {
        this.partID = partID;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public String getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(String splitScore) {
        this.splitScore = splitScore;
    }
}
