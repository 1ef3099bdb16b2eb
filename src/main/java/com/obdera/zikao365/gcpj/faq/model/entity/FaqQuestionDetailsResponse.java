/*
 * Carries one question picked in a page: its board, category, major, topic and faq ids, the
 * question id and title, plus source and questionFlag. Every field is a String, the ids included,
 * and each has a plain getter and setter with no conversion or checks.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：网页中点击的问题（jumpDYDetailClass / jumpDYCourseDetailClass 的 JSON）
 */
public class FaqQuestionDetailsResponse implements Serializable {
    /**
     * The ids are text here; a caller that needs numbers must parse them and handle a null or
     * malformed value itself.
     */
    private String boardID;
    private String boardName;
    private String categoryID;
    private String majorID;
    private String title;
    private String questionID;
    /**
     * source and questionFlag are stored as given; no values for them are defined here.
     */
    private String source;
    private String questionFlag;
    private String topicID;
    /**
     * faqID and questionID are separate fields; nothing here links or compares them.
     */
    private String faqID;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getQuestionFlag() {
        return questionFlag;
    }

    public void setQuestionFlag(String questionFlag) {
        this.questionFlag = questionFlag;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getFaqID() {
        return faqID;
    }

    public void setFaqID(String faqID) {
        this.faqID = faqID;
    }
}
