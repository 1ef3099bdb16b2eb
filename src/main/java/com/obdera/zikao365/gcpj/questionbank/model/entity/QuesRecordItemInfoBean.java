/*
 * Holds the summary of one scored attempt: score ID, total score as text, user, the answered,
 * total and correct question counts, and total time as an int. It is Serializable so it can travel
 * inside QuesRecordItemBean.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import com.obdera.zikao365.gcpj.common.data.model.BaseBean;

import java.io.Serializable;

public class QuesRecordItemInfoBean extends BaseBean implements Serializable{

    private String paperScoreID;
    private String totalScore;
    private String userID;
    /**
     * The three counts are independent ints, and nothing checks that right ≤ answered ≤ total. A
     * ratio such as 7 right of 10 total is left to the caller, and a zero total would make an int
     * division throw.
     */
    private int quesAnswerNum;
    private int quesTotalNum;
    private int quesRightNum;
    private int totalTime;

    public int getQuesRightNum() {
        return quesRightNum;
    }

    public void setQuesRightNum(int quesRightNum) {
        this.quesRightNum = quesRightNum;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getQuesAnswerNum() {
        return quesAnswerNum;
    }

    public void setQuesAnswerNum(int quesAnswerNum) {
        this.quesAnswerNum = quesAnswerNum;
    }

    public int getQuesTotalNum() {
        return quesTotalNum;
    }

    public void setQuesTotalNum(int quesTotalNum) {
        this.quesTotalNum = quesTotalNum;
    }

    public String getPaperScoreID() {
        return paperScoreID;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
