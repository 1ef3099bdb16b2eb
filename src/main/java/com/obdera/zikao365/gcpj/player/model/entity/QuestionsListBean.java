/*
 * One pop-up question of a video: its raw JSON text with its questionID, pointTestID and
 * unitTestID.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

/**
 * 视频弹题：题目原始 JSON 及其 id
 */
public class QuestionsListBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The question is kept as an unparsed string, so its content has to be parsed before use.
     */
    private String questionStr;
    private String questionID;
    private String pointTestID;
    private String unitTestID;

    public String getQuestionStr() {
        return questionStr;
    }

    public void setQuestionStr(String questionStr) {
        this.questionStr = questionStr;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getPointTestID() {
        return pointTestID;
    }

    public void setPointTestID(String pointTestID) {
        this.pointTestID = pointTestID;
    }

    public String getUnitTestID() {
        return unitTestID;
    }

    public void setUnitTestID(String unitTestID) {
        this.unitTestID = unitTestID;
    }


}
