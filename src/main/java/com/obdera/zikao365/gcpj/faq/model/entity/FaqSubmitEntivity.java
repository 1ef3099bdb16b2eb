/*
 * Holds the result of submitting a question: a text code and message, the creation time, and the
 * topic id, board id and answer hours as ints.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

/**
 * 类名称:  提交问题实体类
 */

public class FaqSubmitEntivity{

    private String code;
    private String msg;
    private String createTime;
    /**
     * Ints read 0 when unset, so a topic id of 0 cannot be told apart from a response that did not
     * set it.
     */
    private int topicID;
    private int boardID;
    private int answerHours;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTopicID() {
        return topicID;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getBoardID() {
        return boardID;
    }

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public int getAnswerHours() {
        return answerHours;
    }

    public void setAnswerHours(int answerHours) {
        this.answerHours = answerHours;
    }
}
