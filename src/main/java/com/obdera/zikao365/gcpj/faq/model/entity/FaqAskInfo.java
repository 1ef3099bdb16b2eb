/*
 * Collects what a user submits when asking a question: title, board, category, text, image paths
 * and voice flag, plus optional nested parts for a chapter, a scan, a handwritten exam and a JY
 * source. Most String fields start as "", so their getters give an empty string rather than null
 * unless a setter passes null; the nested objects and imagePath start as null. Field declarations
 * are spread among the accessors, which Java allows, so their order in the file has no effect.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问答的基础问题内容
 */
public class FaqAskInfo implements Serializable {
    // 问题标题
    private String askTitle = "";

    // 板块ID
    private String boardID = "";

    // 是否语音 0：不是语音 1：是语音
    private String isVioce = "";

    // 问题分类
    private String categoryID = "";

    // 用户名
    private String userName = "";

    // 问题内容-图片路径集合
    private List<String> imagePath;

    private String content = "";

    private FaqAskChapter faqChapter;

    // 类型（提问1，升级2）
    private int askType;

    public FaqScan getFaqScan() {
        return faqScan;
    }

    public void setFaqScan(FaqScan faqScan) {
        this.faqScan = faqScan;
    }

    private FaqScan faqScan;

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    private String floorNumber = "";


    /**
     * Returns the stored list itself, so changes made through it affect this object; null until
     * setImagePath is called.
     */
    public List<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    public String getArmPath() {
        return armPath;
    }

    public void setArmPath(String armPath) {
        this.armPath = armPath;
    }

    private FaqExam faqExam;

    // 试卷id
    private String topicID = "";

    // 板块编号
    private String majorID = "";

    // 题干Id
    private String armPath = "";

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public FaqExam getFaqExam() {
        return faqExam;
    }

    public void setFaqExam(FaqExam faqExam) {
        this.faqExam = faqExam;
    }

    /**
     * Returns 0 for a fresh object, which is neither the ask value 1 nor the upgrade value 2, so
     * callers can tell it was never set.
     */
    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public void setAskTitle(String askTitle) {
        this.askTitle = askTitle;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getIsVioce() {
        return isVioce;
    }

    public void setIsVioce(String isVioce) {
        this.isVioce = isVioce;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public FaqAskChapter getFaqChapter() {
        return faqChapter;
    }

    public void setFaqChapter(FaqAskChapter faqChapter) {
        this.faqChapter = faqChapter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null until set, like faqScan and faqExam, so read it with a null check.
     */
    private FaqJy faqJy;

    // 类型，0：手动；1：章节；2：教研；3:模考
    private int categoryType;

    public FaqJy getFaqJy() {
        return faqJy;
    }

    public void setFaqJy(FaqJy faqJy) {
        this.faqJy = faqJy;
    }

    /**
     * A fresh object returns 0, which the field comment lists as manual, so a question with no
     * category type set counts as manual.
     */
    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    // 子板块id
    private String cwID = "";

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }
}
