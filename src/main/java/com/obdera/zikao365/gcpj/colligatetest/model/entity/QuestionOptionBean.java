/*
 * Holds one option of a question: the quesOption and quesValue strings, the owning question's ID,
 * a sequence number and a remark. It is a Serializable value with plain getters and setters.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.io.Serializable;

public class QuestionOptionBean implements Serializable{
    private String quesOption;
    private String quesValue;
    private String questionID;
    /**
     * An int, so it reads as 0 when never set, and nothing here enforces unique or ordered values.
     */
    private int sequence;
    private String remark;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getQuesValue() {
        return quesValue;
    }

    public void setQuesValue(String quesValue) {
        this.quesValue = quesValue;
    }

    public String getQuesOption() {
        return quesOption;
    }

    public void setQuesOption(String quesOption) {
        this.quesOption = quesOption;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
