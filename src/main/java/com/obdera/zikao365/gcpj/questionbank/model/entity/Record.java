package com.obdera.zikao365.gcpj.questionbank.model.entity;

/**
 * One wrongly answered question, sent in the errors list of version 10. The field names are the
 * JSON keys.
 */
public class Record {
    private String questionID;
    private String recordID;
    private String userAnswer;
    private String siteCourseID;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }
}
