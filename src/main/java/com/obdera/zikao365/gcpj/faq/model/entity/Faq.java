/*
 * Carries one question as listed on the home page: its identifiers, text, board, state flags,
 * attached images and voice file, and the answer held as a FaqAnswer object. It is a serializable
 * bean with no logic; each getter returns its field as is and each setter replaces it.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类名称：首页的问题列表
 */

public class Faq implements Serializable {

    /**
     * uid, faqID and majorID are primitive ints, so an unset value reads 0, while questionID and
     * topicID are Strings and stay null until set.
     */
    private int uid;// 流水ID

    private String answererName;// 回答者名称

    private FaqAnswer answer; // 回答

    /**
     * Being an int, 0 is both the "not saved" value and the default for a fresh object, so an
     * unset flag reads as not saved.
     */
    private int isDraft; // 是否已经收藏（0 ：没有 1：已收藏）

    private int boardID; // 列表ID

    private String boardName; // 列表名称

    private String content; // 问题内容

    private int categoryID; // 问题类型

    /**
     * Flags such as essential, hasRecycle and isAnswer are Strings, so they must be compared with
     * equals against the text values that were stored.
     */
    private String essential; // 是否重点问题

    private String createTime; // 创建时间

    private String faqFlag; // faq标志

    /**
     * An int like uid, so it cannot be compared with the String questionID without converting one
     * side.
     */
    private int faqID;

    /**
     * The floor number is text; to order questions by floor, parse it first, since "12" sorts
     * before "3" as a string.
     */
    private String faqfloor; // 楼层数

    private String hasRecycle; // 是否抢答

    private String isAnswer; // 是否有答案

    private int majorID; // 专业ID

    private String questionContext; // 问题上下文

    private String questionFlag;

    private String questionID; // 问题ID

    /**
     * The source codes are Strings, so a check for a phone question compares against "1" with
     * equals, not against the number 1.
     */
    private String source; // 问题来源：0：电脑；1：手机；2：教研管理第一版；3：教研管理第二版；4：微信公众号

    private String title; // 问题标题

    private String topicID; // 类型(学员问题或者抢答问题)

    /**
     * The image list is kept by reference, not copied, and it is null until setFaqImageList is
     * called.
     */
    private List<String> faqImageList; // 问题的图片

    private String faqVoice;// 问题的语音文件

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAnswererName() {
        return answererName;
    }

    public void setAnswererName(String answererName) {
        this.answererName = answererName;
    }

    public FaqAnswer getAnswer() {
        return answer;
    }

    public int getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(int isDraft) {
        this.isDraft = isDraft;
    }

    public void setAnswer(FaqAnswer answer) {
        this.answer = answer;
    }

    public List<String> getFaqImageList() {
        return faqImageList;
    }

    public void setFaqImageList(List<String> faqImageList) {
        this.faqImageList = faqImageList;
    }

    public String getFaqVoice() {
        return faqVoice;
    }

    public void setFaqVoice(String faqVoice) {
        this.faqVoice = faqVoice;
    }

    public int getBoardID() {
        return boardID;
    }

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getEssential() {
        return essential;
    }

    public void setEssential(String essential) {
        this.essential = essential;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFaqFlag() {
        return faqFlag;
    }

    public void setFaqFlag(String faqFlag) {
        this.faqFlag = faqFlag;
    }

    public int getFaqID() {
        return faqID;
    }

    public void setFaqID(int faqID) {
        this.faqID = faqID;
    }

    public String getFaqfloor() {
        return faqfloor;
    }

    public void setFaqfloor(String faqfloor) {
        this.faqfloor = faqfloor;
    }

    public String getHasRecycle() {
        return hasRecycle;
    }

    public void setHasRecycle(String hasRecycle) {
        this.hasRecycle = hasRecycle;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getMajorID() {
        return majorID;
    }

    public void setMajorID(int majorID) {
        this.majorID = majorID;
    }

    public String getQuestionContext() {
        return questionContext;
    }

    public void setQuestionContext(String questionContext) {
        this.questionContext = questionContext;
    }

    public String getQuestionFlag() {
        return questionFlag;
    }

    public void setQuestionFlag(String questionFlag) {
        this.questionFlag = questionFlag;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }
}
