/*
 * Holds one selectable subject entry used while asking a question. It is a serializable bean of
 * plain fields that are read and written only through getters and setters, with no logic or checks
 * of its own.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 内部使用：在提问过程中，选择一级科目、二级科目的内容。
 */
public class CourseSubject implements Serializable {

    /**
     * Every identifier in this class is a String, so matching two entries needs equals rather than
     * ==, and an id that was never set stays null.
     */
    private String courseEduID;

    /**
     * Kept as text, so sorting on it directly is lexical: "10" comes before "9" unless the value
     * is parsed to a number first.
     */
    private String dispOrder;

    private String eduSubjectID;

    private String eduSubjectName;

    private String boardID;

    /**
     * Same caution as dispOrder: a text order number compares character by character, not by
     * numeric value.
     */
    private String orderNo;

    private String isQuestions;

    private String courseID;

    // 是否过期
    private int expire;

    /**
     * A primitive int, so an entry that never had it set reads 0 rather than null; the same holds
     * for expire.
     */
    private int downloadOpen;

    // 到期时间
    private String enddate;

    // 可选课程
    private String topicid;

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getDownloadOpen() {
        return downloadOpen;
    }

    public void setDownloadOpen(int downloadOpen) {
        this.downloadOpen = downloadOpen;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getIsQuestions() {
        return isQuestions;
    }

    public void setIsQuestions(String isQuestions) {
        this.isQuestions = isQuestions;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }
}
