/*
 * Pairs a chapter's id with its name; both are strings, and the name is also what toString gives.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：章节信息（FaqChapterInfo.chapterInfoList）
 */
public class FaqChapterMsg implements Serializable {
    /**
     * The id is kept as text, not a number.
     */
    private String chapterID;
    private String chapterName;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * The chapter list shows this text.
     */
    @Override
    public String toString() {
        // Returns null, not "", while chapterName is unset.
        return chapterName;
    }
}
