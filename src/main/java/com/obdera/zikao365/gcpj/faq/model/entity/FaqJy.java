/*
 * Serializable holder of the JY source for a question: its URL, course number, starting point and
 * course code, each starting as "".
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

public class FaqJy implements Serializable {

    private String jy_url = "";// JY接口URL

    /**
     * Kept as text so leading zeros survive, e.g. "007"; stored as an int it would become 7.
     */
    private String jy_No = "";// 三位数的选择的课程序号

    /**
     * Zero-based and stored as text, so parse it before doing arithmetic with it.
     */
    private String lecFromStr = "";// 从0开始

    private String siteCourseID = "";// 课程代码

    public String getJy_url() {
        return jy_url;
    }

    public void setJy_url(String jy_url) {
        this.jy_url = jy_url;
    }

    public String getJy_No() {
        return jy_No;
    }

    public void setJy_No(String jy_No) {
        this.jy_No = jy_No;
    }

    public String getLecFromStr() {
        return lecFromStr;
    }

    public void setLecFromStr(String lecFromStr) {
        this.lecFromStr = lecFromStr;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

}
