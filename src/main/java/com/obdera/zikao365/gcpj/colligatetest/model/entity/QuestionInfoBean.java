/*
 * Carries one question's content, answer, analysis, scoring and usage figures, plus userAnswer, as
 * a Serializable value so it can pass through Java serialization, for example in an Android
 * Bundle. Every member is a plain field with a getter and setter and no checks, so unset strings
 * read as null and unset numbers as 0.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.entity;

import java.io.Serializable;

public class QuestionInfoBean implements Serializable{
    /**
     * Held as a String, like the questionID in QuestionOptionBean and QuestionPointBean, so those
     * objects can be matched to this one with equals.
     */
    private String questionID;//试题ID;
    /**
     * Numeric-looking values such as score, wrongRate, limitMinute and optNum are kept as strings,
     * so callers must parse them and handle null or non-numeric text; quesTypeID, splitScore and
     * parentID are real numeric fields.
     */
    private String score;//试题默认分值;
    private String quesViewType;
    private String creator;
    private String analysis;//解释
    private String content;//题干
    private int quesTypeID;//题目类型ID
    private float splitScore;//试题子题默认分值

    /**
     * An int, so an unset parent reads as 0, which cannot be told apart from a parent whose ID is
     * 0.
     */
    private int parentID;
    private String createTime;


    private String answer; //答案

    private String modifyStatus;
    private String lecture;//知识点
    private String status;//获取试题使用状态
    private String wrongRate;//试题错误率
    private String limitMinute;//完成时间
    private String optNum;

    /**
     * Stored next to answer in the same object, but no method here compares the two.
     */
    private String userAnswer;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWrongRate() {
        return wrongRate;
    }

    public void setWrongRate(String wrongRate) {
        this.wrongRate = wrongRate;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModifyStatus() {
        return modifyStatus;
    }

    public void setModifyStatus(String modifyStatus) {
        this.modifyStatus = modifyStatus;
    }

    public String getQuesViewType() {
        return quesViewType;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }


    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }


    public int getQuesTypeID() {
        return quesTypeID;
    }

    public void setQuesTypeID(int quesTypeID) {
        this.quesTypeID = quesTypeID;
    }


    public float getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }


    public String getOptNum() {
        return optNum;
    }

    public void setOptNum(String optNum) {
        this.optNum = optNum;
    }


    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }


    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
