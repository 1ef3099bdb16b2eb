/*
 * Records where a question points: chapter name and number, page number, question number and
 * measureNumber, all as strings.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：提问时所选的章节、页码、题号和小节
 */
public class FaqAskChapter implements Serializable {
    /**
     * All five fields start as empty strings rather than null, so a value never set still reads as
     * "" and can be joined or compared without a null check; only passing null to a setter brings
     * null back.
     */
    private String chapterName = "";
    private String chapterNum = "";
    private String pageNum = "";
    private String questionNum = "";
    private String measureNumber = "";

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getMeasureNumber() {
        return measureNumber;
    }

    public void setMeasureNumber(String measureNumber) {
        this.measureNumber = measureNumber;
    }
}
