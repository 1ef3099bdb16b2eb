/*
 * Describes one question's place in a paper: part, sequence, parent, score, time limit and
 * creation data. It has plain accessors and supports Java serialization.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.io.Serializable;

public class PaperQuestionBean implements Serializable {

    private int partID;
    /**
     * score is a float while splitScore below is a String. The two are stored independently and
     * nothing converts between them.
     */
    private float score;
    private String paperID;
    private int sequence;
    private String createTime;
    private String creator;
    /**
     * Kept as a string, so any minutes value must be parsed by the caller.
     */
    private String limitMinute;
    private String questionID;
    /**
     * Int that defaults to 0 when unset, so a missing parent and a parentID explicitly set to 0
     * read alike.
     */
    private int parentID;
    /**
     * PaperQuestionInfoBean keeps a field of the same name as a float, so copying between the two
     * types needs a parse, e.g. "2.5" to 2.5f.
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
