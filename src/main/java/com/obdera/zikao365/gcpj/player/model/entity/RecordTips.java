/*
 * One segment of a study record. All five values are plain strings with no parsing, checks or
 * defaults, so their format is set by whoever fills them.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

/**
 * 一段学习记录：视频位置 p1-p2、速度 sp、系统起止时间
 */
public class RecordTips implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * p1 and p2 are independent fields, and nothing here keeps p1 at or below p2.
     */
    private String p1;
    private String p2;
    private String sp;
    private String timeStart;
    private String timeEnd;

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }


}
